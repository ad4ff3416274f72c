// Stand-in for the commoncore library's GlideManager: loads a URL, drawable or resource id into
// an ImageView through Glide.
package tech.com.commoncore.manager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideManager {

    public static void loadImg(Object obj, ImageView iv) {
        Glide.with(iv).load(obj).into(iv);
    }

    public static void loadRoundImg(Object obj, ImageView iv) {
        Glide.with(iv).load(obj).circleCrop().into(iv);
    }
}
