/*
 * Holds references to the views of the main screen layout, set once in the constructor and never
 * reassigned. Other classes reach it through MainActivity.binding. SelectOnLongClickListener hides
 * constraintPanel on entering selection mode, and DeleteConfirmListener shows it again.
 * DeleteConfirmListener also shows suggestionForRecord once the recordings list is empty.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class MainLayoutBinding {
    public final RelativeLayout rootLayout;
    public final FrameLayout frameLayout;
    public final ConstraintLayout constraintPanel;
    public final LinearLayout linearPanel;
    public final TextView countupRecodingTime;
    public final RelativeLayout relativePanel;
    public final ImageView iconImage;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout infoLayout;
    public final RecyclerView recordingListRv;
    public final ConstraintLayout footerLayout;
    public final LinearLayout innerLinearPanel;
    public final ConstraintLayout suggestionForRecord;
    public final TextView infoText;
    public final Toolbar toolbar;

    /**
     * Several fields take arguments whose names differ: titleText2 goes into countupRecodingTime,
     * recyclerView2 into recordingListRv and emptyLayout2 into suggestionForRecord. Because many
     * arguments share a type, swapping two of the same kind at a call site would still compile but
     * bind the wrong views.
     */
    public MainLayoutBinding(RelativeLayout rootLayout2, FrameLayout frameLayout2, ConstraintLayout constraintPanel2, ImageView imageView, LinearLayout linearPanel2, TextView titleText2, RelativeLayout relativePanel2, ImageView iconImage2, ConstraintLayout headerLayout2, ConstraintLayout infoLayout2, RecyclerView recyclerView2, ConstraintLayout footerLayout2, LinearLayout innerLinearPanel2, ImageView otherImageView, ConstraintLayout emptyLayout2, TextView otherTextView, TextView infoText2, Toolbar toolbar2) {
        this.rootLayout = rootLayout2;
        this.frameLayout = frameLayout2;
        this.constraintPanel = constraintPanel2;
        this.linearPanel = linearPanel2;
        this.countupRecodingTime = titleText2;
        this.relativePanel = relativePanel2;
        this.iconImage = iconImage2;
        this.headerLayout = headerLayout2;
        this.infoLayout = infoLayout2;
        this.recordingListRv = recyclerView2;
        this.footerLayout = footerLayout2;
        this.innerLinearPanel = innerLinearPanel2;
        this.suggestionForRecord = emptyLayout2;
        this.infoText = infoText2;
        this.toolbar = toolbar2;
    }
}
