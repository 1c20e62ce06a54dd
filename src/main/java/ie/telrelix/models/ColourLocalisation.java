/*
 * Holds one locale string paired with a localised name; both fields start null and change only
 * through their plain setters.
 */
package ie.telrelix.models;

public class ColourLocalisation
{
    private String locale;
    private String localisedName;

    public String getLocalisedName()
    {
        return localisedName;
    }

    public void setLocalisedName(String localisedName)
    {
        this.localisedName = localisedName;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }
}
