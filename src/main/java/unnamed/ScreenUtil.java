/*
 * Caches display metrics in static fields once init runs and converts sizes into pixels, either
 * from dp or from a design 320 units wide. Every conversion reads those fields, so before init
 * density is 0 and dpToPx(10) returns (int)(0 + 0.5) = 0.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕工具.
 */
public class ScreenUtil {

    // 屏幕分辨率，单位=px
    public static int screenWidth;
    public static int screenHeight;

    // 屏幕密度
    public static float density;
    
    // 屏幕分辨率，单位=dp
    public static int screenWidthDp;
    public static int screenHeightDp;
    
    public static void init(Context context) {
        // A null context returns early, leaving the previous values, or zeros if init never ran.
        if (context == null) return;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        // The cast truncates: 1080 px at density 3.0 gives 360 dp, and 1000 px at 3.0 gives 333.
        screenWidthDp = (int)(screenWidth / dm.density);
        screenHeightDp = (int)(screenHeight / dm.density);
    }
    
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 rounds positive results: 7 dp at density 1.5 is 10.5, plus 0.5 is 11.
        return (int) (dp * density + 0.5f);
    }
    
    /**
     * 将设计稿(宽320)中的尺寸按屏幕宽度缩放后转换成px
     */
    public static int designToPx(float pxInDesign) {
        // Scales by screen width: on a 360 dp screen, 100 design units become 112.5 dp, then 225
        // px at density 2.0.
        float dp = screenWidthDp == 320 ? pxInDesign : (float)screenWidthDp * pxInDesign / 320f;
        return dpToPx(dp);
    }

    /**
     * Left and right are scaled to the 320 design width, while top and bottom are plain dp, so
     * only horizontal padding grows with screen width.
     */
    public static void setPaddingDp(View view, float leftDp, float topDp, float rightDp, float bottomDp) {
        view.setPadding(
                designToPx(leftDp),
                dpToPx(topDp),
                designToPx(rightDp),
                dpToPx(bottomDp));
    }
}
