/*
 * Shows plate type names in a spinner, each row pairing the name with a country flag image. The
 * closed view and the drop-down rows both go through getPlateTypeView, so they share one layout,
 * one holder scheme and the flag lookup in the PlateNumberStyles singleton.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.PlateNumberStyle;
import ie.telrelix.gticket.models.PlateNumberStyles;

/**
 * Spinner adapter for the plate number styles: each row shows the style name beside the flag of
 * its country, both in the closed spinner and in its drop down list.
 */
public class PlateNumberTypeAdapter extends ArrayAdapter<String> {

    private int layoutResourceId;
    private LayoutInflater inflater;

    public PlateNumberTypeAdapter(Context context, int layoutResourceId, String[] plateTypeNames) {
        super(context, layoutResourceId, plateTypeNames);

        this.layoutResourceId = layoutResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout given to the constructor serves here and for the drop-down rows alike.
        return getPlateTypeView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getPlateTypeView(position, convertView, parent);
    }

    private View getPlateTypeView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.textView = (TextView) convertView.findViewById(R.id.textPlateTypeName);
            // The layout must hold both ids; the holder keeps the two views so a recycled row
            // skips these lookups.
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imagePlateTypeFlag);

            // store the holder with the view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The style is looked up again by name on every bind; nothing is cached per row.
        String plateTypeName = getItem(position);
        viewHolder.textView.setText(plateTypeName);

        // the names come from PlateNumberStyles, so each one has a style holding its flag.
        PlateNumberStyle style = PlateNumberStyles.getInstance().getStyleByPlateType(plateTypeName);
        if (style != null) {
            viewHolder.imageView.setImageResource(style.getCountryFlagResourceId());
        } else {
            // Clearing is needed because a recycled row may still show the flag of the name it
            // held before.
            viewHolder.imageView.setImageDrawable(null);
        }

        return convertView;
    }

    // need to wrap the ViewHolder pattern in a class.
    static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
