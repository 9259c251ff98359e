// Plain stand-in for an outside service: the ad SDK's banner view. It loads no ad and makes no
// network call; it shows a plain band saying that it stands in for the banner.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdBanner extends TextView {
    public AdBanner(Context context) {
        super(context);
        setText("Ad banner stand-in");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(60, 60, 90));
        setTextColor(Color.WHITE);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
