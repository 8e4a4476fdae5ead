package tool;

import android.content.Context;
import android.widget.Toast;

public class DialogTool {
    /**
     * Shows a toast; a duration over 2000 ms gives the long one.
     */
    public static void toastCustom(Context context, String message, int duration) {
        Toast.makeText(context, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
