/*
 * A dialog fragment that lets the user pick a color and reports it on confirmation. onCreateView
 * finds the views, applies the title and starting color, then wires the listeners. The color field
 * is the shared state: setColor seeds it, every picker change updates it, and tapping the confirm
 * button hands it to the listener before the dialog closes.
 */
package tai.mengzhu.circle.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.sunoecm.hazhinrz.uoehisu.R;

public class ColorPickerDialog extends DialogFragment {
    private final String title;
    private TextView titleView;
    private QMUIAlphaImageButton sureButton;
    private ColorPicker colorPicker;
    private SVBar svBar;
    private OpacityBar opacityBar;
    private OnColorPickedListener colorListener;
    /**
     * Holds the starting color when setColor is not called, and the latest picker value
     * afterwards.
     */
    private int color = Color.BLUE;
    private final boolean showOpacity;

    public ColorPickerDialog() {
        this("颜色选择");
    }

    public ColorPickerDialog(String title) {
        this(title, true);
    }

    public ColorPickerDialog(String title, boolean showOpacity) {
        this.title = title;
        this.showOpacity = showOpacity;
    }

    /**
     * Must run after findViews, since every field it reads is assigned there. It shows whatever
     * color setColor stored before the view was created. A later call to setColor changes only the
     * value reported, not the wheel.
     */
    private void applyInitialValues() {
        this.titleView.setText(this.title);
        this.colorPicker.addSVBar(this.svBar);
        this.colorPicker.addOpacityBar(this.opacityBar);
        this.colorPicker.setColor(this.color);
    }

    private void bindListeners() {
        this.colorPicker.setOnColorChangedListener(this::onColorChanged);
        this.sureButton.setOnClickListener(this::onSureClicked);
    }

    private void findViews(View view) {
        this.titleView = view.findViewById(R.id.dialog_color_picker_title);
        this.sureButton = view.findViewById(R.id.dialog_color_picker_sure);
        this.colorPicker = view.findViewById(R.id.dialog_color_picker_colorPicker);
        this.svBar = view.findViewById(R.id.dialog_color_picker_svbar);
        this.opacityBar = view.findViewById(R.id.dialog_color_picker_opacity);
        // When opacity is off, only the bar and its label are hidden; applyInitialValues still
        // attaches the bar to the picker.
        if (!this.showOpacity) {
            view.findViewById(R.id.dialog_color_picker_tv_opacity).setVisibility(View.GONE);
            this.opacityBar.setVisibility(View.GONE);
        }
    }

    private void onColorChanged(int newColor) {
        this.color = newColor;
    }

    /**
     * With no listener the choice is dropped, but the dialog still closes.
     */
    private void onSureClicked(View view) {
        if (this.colorListener != null) {
            this.colorListener.onColorPicked(this.color);
        }
        dismiss();
    }

    public ColorPickerDialog setColor(int newColor) {
        this.color = newColor;
        return this;
    }

    public ColorPickerDialog setOnColorPickedListener(OnColorPickedListener onColorPickedListener) {
        this.colorListener = onColorPickedListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_color_picker, viewGroup, false);
        findViews(inflate);
        applyInitialValues();
        bindListeners();
        return inflate;
    }

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }
}
