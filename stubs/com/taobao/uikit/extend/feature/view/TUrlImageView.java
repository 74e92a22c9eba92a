// Stand-in for the UI kit's network image view (com.taobao.uikit.extend.feature.view.TUrlImageView):
// an ImageView that shows the picture at a url, fetched through Glide.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class TUrlImageView extends AppCompatImageView {
    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the picture at url; an empty url clears the view. */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(url).into(this);
    }
}
