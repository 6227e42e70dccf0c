// Stands in for MaterialSpinner of the material spinner library (fr.ganfra.materialspinner),
// which no registry serves. A small replacement: a Spinner whose position 0 is a hint row
// (the android:hint of the layout, if any); the caller's item i is shown at position i + 1,
// and while the hint is selected getSelectedItem() is null.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Unlike the library's MaterialSpinner, this stub draws no floating label, underline or error
 * text; all it adds to a plain Spinner is the grey hint row at position 0.
 */
public class MaterialSpinner extends Spinner {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private CharSequence hint = "";

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        readHint(attrs);
    }

    private void readHint(AttributeSet attrs) {
        if (attrs == null) return;
        int res = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
        String text = res != 0 ? getContext().getString(res) : attrs.getAttributeValue(ANDROID_NS, "hint");
        if (text != null) hint = text;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new HintAdapter(adapter));
    }

    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter inner;

        HintAdapter(SpinnerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : inner.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : inner.getItemId(position - 1);
        }

        @Override
        public boolean isEnabled(int position) {
            return position != 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : inner.getView(position - 1, innerView(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : inner.getDropDownView(position - 1, innerView(convertView), parent);
        }

        // Spinner allows one view type only, so a recycled hint row must not reach the inner adapter.
        private View innerView(View convertView) {
            return convertView != null && convertView.getTag() == this ? null : convertView;
        }

        private View hintView(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(Color.GRAY);
            view.setText(hint);
            view.setTag(this);
            return view;
        }
    }
}
