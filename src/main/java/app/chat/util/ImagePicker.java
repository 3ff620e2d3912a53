package app.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImagePicker {

    /**
     * Any resultCode other than RESULT_OK returns null.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent imageReturnedIntent) {
        Log.d("ImagePicker", "getImageFromResult, resultCode: " + resultCode);
        File imageFile = getTempImageFile(context);
        Bitmap bitmap = null;
        int orientation = -1;
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImage;
            boolean isCamera;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // No data, or data equal to the temp file URI, is taken to mean the camera wrote
                // to the temp file.
                isCamera = imageReturnedIntent == null || imageReturnedIntent.getData() == null || imageReturnedIntent.getData().equals(FileProvider.getUriForFile(context, "com.ellerex.fileprovider", imageFile));
            } else {
                isCamera = imageReturnedIntent == null || imageReturnedIntent.getData() == null || imageReturnedIntent.getData().equals(Uri.fromFile(imageFile));
            }

            if (isCamera) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    selectedImage = FileProvider.getUriForFile(context, "com.ellerex.fileprovider", imageFile);
                } else {
                    selectedImage = Uri.fromFile(imageFile);
                }
            } else {
                selectedImage = imageReturnedIntent.getData();
            }
            Log.d("ImagePicker", "selectedImage: " + selectedImage);
            // The sample size goes up from 1 to 5 until one side is at most 1601 px. For example,
            // a 4000x3000 image at size 2 gives 2000x1500, which stops the loop. At size 5 the
            // last decode is kept whatever its size.
            for (int i : new int[]{1, 2, 3, 4, 5}) {
                BitmapFactory.Options options;
                options = new BitmapFactory.Options();
                options.inSampleSize = i;
                AssetFileDescriptor fileDescriptor = null;
                try {
                    fileDescriptor = context.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A file that is not an image decodes to nothing, and the caller shows nothing.
                if (bitmap == null) return null;
                Log.d("ImagePicker", options.inSampleSize + " sample method bitmap ... " + bitmap.getWidth() + " " + bitmap.getHeight());
                if (bitmap.getWidth() <= 1601 || bitmap.getHeight() <= 1601)
                    break;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File folder = new File("" + context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/image");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                String filepath = "" + context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/image";
                File file = new File(filepath);
                // newpath is only used by the pre-N Exif branch, which this block never reaches.
                String filename = new File(selectedImage.getPath()).getName();
                String newpath = new File(file, filename).getAbsolutePath();
                ExifInterface exif = null;
                try {
                    InputStream input = context.getContentResolver().openInputStream(selectedImage);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                        exif = new ExifInterface(input);
                    else
                        exif = new ExifInterface(newpath);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    input.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                Float rotDegree = null;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotDegree = 90f;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotDegree = 180f;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotDegree = 270f;
                        break;
                    // Normal or unknown orientation returns the decoded bitmap unrotated.
                    default: {
                        return bitmap;
                    }
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotDegree);
                // This returns a new rotated bitmap; the unrotated one is not recycled.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                return rotated;
            } else {
                if (isCamera) {
                    int rotation = 0;
                    try {
                        context.getContentResolver().notifyChange(selectedImage, null);
                        ExifInterface exif = new ExifInterface(
                                selectedImage.getPath());
                        int orientation2 = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        switch (orientation2) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotation = 270;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("ImagePicker", "Image rotation: " + rotation);
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                } else { // gallery
                    // Gallery images take their rotation from the provider's "orientation"
                    // column rather than from Exif.
                    String[] orientationColumn = {"orientation"};
                    Cursor cursor = context.getContentResolver()
                            .query(selectedImage, orientationColumn, null, null, null);
                    int rotation = 0;
                    if (cursor != null) {
                        cursor.moveToFirst();
                        rotation = cursor.getInt(cursor.getColumnIndex(orientationColumn[0]));
                        cursor.close();
                    }
                    Log.d("ImagePicker", "Image rotation: " + rotation);
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                }

                return bitmap;
            }
        }
        return bitmap;
    }

    /**
     * A fixed name, so each capture overwrites the previous temp image.
     */
    public static File getTempImageFile(Context context) {
        File file = new File(context.getExternalCacheDir(), "tempImage");
        file.getParentFile().mkdirs();
        return file;
    }
}
