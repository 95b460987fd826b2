// Stand-in for the geocoding plug-in's Pigeon API of java.util.Locale.
package geocodingapi;

import java.util.Locale;

public abstract class LocaleApi {
    public final GeocodingRegistrar registrar;

    protected LocaleApi(GeocodingRegistrar registrar) {
        this.registrar = registrar;
    }

    public abstract Locale pigeon_defaultConstructor(String language, String country, String variant);

    public abstract String getCountry(Locale pigeon_instance);

    public abstract String getISO3Country(Locale pigeon_instance);

    public abstract String getISO3Language(Locale pigeon_instance);

    public abstract String getLanguage(Locale pigeon_instance);

    public abstract String getScript(Locale pigeon_instance);

    public abstract String getVariant(Locale pigeon_instance);
}
