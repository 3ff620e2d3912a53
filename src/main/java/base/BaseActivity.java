package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The one base of the app's screens; the names ChatActivity, common/h5/ui.BaseActivity and f.g_2
 * in the screens stand for this class.
 */
public class BaseActivity extends AppCompatActivity {
}
