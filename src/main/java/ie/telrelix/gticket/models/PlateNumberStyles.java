/*
 * Keeps the single application-wide list of plate number styles and exposes the enabled ones for
 * selection. The constructor fills the full list of five styles and then builds the enabled list,
 * so getStyleNames has names as soon as getInstance first returns. With the values built in init,
 * only UK Modern and UK Generic are enabled, so getStyleNames gives those two names in insertion
 * order. Lookups by name search the full list, enabled or not.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.enums.PlateNumberCountry;
import ie.telrelix.clientlib.enums.PlateNumberType;
import ie.telrelix.gticket.R;

import java.util.ArrayList;

public class PlateNumberStyles {

    private static PlateNumberStyles instance;
    /**
     * Nothing in this class fills these three arrays; they stay null until a caller uses the
     * setters.
     */
    public String[] typeNames;
    public Integer[] typeIds;
    public Integer[] typeFlags;

    private ArrayList<PlateNumberStyle> types = new ArrayList<>();
    private ArrayList<PlateNumberStyle> typesOrdered = new ArrayList<>();

    public Integer[] getTypeIds() {
        return this.typeIds;
    }

    public void setTypeIds(Integer[] typeIds) {
        this.typeIds = typeIds;
    }

    public String[] getTypeNames() {
        return typeNames;
    }

    public void setTypeNames(String[] typeNames) {
        this.typeNames = typeNames;
    }

    public Integer[] getTypeFlags() {
        return typeFlags;
    }

    public void setTypeFlags(Integer[] typeFlags) {
        this.typeFlags = typeFlags;
    }

    /**
     * Synchronized so that two threads cannot both see a null instance and each build a copy.
     */
    public static synchronized PlateNumberStyles getInstance() {
        if (instance == null) {
            instance = new PlateNumberStyles();
        }
        return instance;
    }

    private PlateNumberStyles() {
        init();
        // Fills typesOrdered here so the enabled list exists before any caller asks for style
        // names.
        this.getSortedEnabled();
    }

    private void init() {
        // Clearing first means a repeat call rebuilds the list instead of appending duplicates.
        this.types.clear();

        PlateNumberStyle typeIrishModern = new PlateNumberStyle(
                PlateNumberCountry.IRELAND,
                PlateNumberType.IRISH_MODERN,
                "Ireland Modern",
                R.drawable.flag_irl_48,
                false,
                1,
                "");

        PlateNumberStyle typeIrishGeneric = new PlateNumberStyle(
                PlateNumberCountry.IRELAND,
                PlateNumberType.IRISH_GENERIC,
                "Ireland Freeform",
                R.drawable.flag_irl_48,
                false,
                1,
                "");

        PlateNumberStyle typeUkModern = new PlateNumberStyle(
                PlateNumberCountry.UNITED_KINGDOM,
                PlateNumberType.UK_MODERN,
                "UK Modern",
                R.drawable.flag_uk_48,
                true,
                2,
                "AANNAAA");

        PlateNumberStyle typeUkOld = new PlateNumberStyle(
                PlateNumberCountry.UNITED_KINGDOM,
                PlateNumberType.UK_GENERIC,
                "UK Generic",
                R.drawable.flag_uk_48,
                true,
                2,
                "AAANNNA");

        PlateNumberStyle typeArabic = new PlateNumberStyle(
                PlateNumberCountry.UNITED_ARAB_EMIRATES,
                PlateNumberType.UAE,
                "United Arab Emirates",
                R.drawable.flag_uae_48,
                false,
                2,
                "");

        this.types.add(typeIrishModern);
        this.types.add(typeIrishGeneric);
        this.types.add(typeUkModern);
        this.types.add(typeUkOld);
        this.types.add(typeArabic);
    }

    /**
     * Clears and refills the same list object on each call and returns that object, so a list a
     * caller holds changes whenever this runs again. Order follows the full list, and no further
     * sort is applied.
     */
    public ArrayList<PlateNumberStyle> getSortedEnabled() {
        this.typesOrdered.clear();

        for (PlateNumberStyle style : this.types) {
            if (style.getEnabled())
                this.typesOrdered.add(style);
        }

        return this.typesOrdered;
    }

    public String[] getStyleNames() {
        String[] styles = new String[this.typesOrdered.size()];

        for (int i=0;i<this.typesOrdered.size();i++) {
            styles[i] = this.typesOrdered.get(i).getTypeName();
        }

        return styles;
    }

    public PlateNumberStyle getStyleByPlateType(String plateType) {
        PlateNumberStyle foundStyle = null;

        for (PlateNumberStyle style : this.types) {
            // Matches on the display name, for example "UK Modern"; the first match wins, and null
            // comes back when nothing matches.
            if (style.getTypeName()!=null && style.getTypeName().equals(plateType)) {
                foundStyle = style;
                break;
            }
        }

        return foundStyle;
    }
}
