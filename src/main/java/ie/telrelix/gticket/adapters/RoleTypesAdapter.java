/*
 * Lists person role types in a spinner using the platform's simple spinner layouts, with the text
 * taken from each role type's toString. Through colourRow, the closed view and every drop-down row
 * get the role type's colour string, converted by ColourHelper, as their background.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.gticket.models.PersonRoleType;

import java.util.List;

/**
 * Spinner adapter for the person role types: each row shows the role type name on the role
 * type's own colour.
 */
public class RoleTypesAdapter extends ArrayAdapter<PersonRoleType> {

    public RoleTypesAdapter(Context context, List<PersonRoleType> roleTypes) {
        super(context, android.R.layout.simple_spinner_item, roleTypes);

        // Without this call the drop-down rows would reuse the closed spinner layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // the framework layouts are a single TextView, which the superclass fills with toString.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        colourRow(textView, getItem(position));
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        colourRow(textView, getItem(position));
        return textView;
    }

    private void colourRow(TextView textView, PersonRoleType roleType) {
        // A null item leaves the row's background as it was.
        if (roleType != null) {
            textView.setBackgroundColor(ColourHelper.hexStringToColour(roleType.getTypeColour()));
        }
    }
}
