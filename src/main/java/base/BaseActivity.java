package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The one base of the app's screens: every activity of the app extends it.
 */
public class BaseActivity extends AppCompatActivity {
}
