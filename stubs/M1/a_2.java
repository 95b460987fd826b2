// Stand-in for the geocoding plug-in's Pigeon API of java.util.Locale.
package M1;

import geocodingapi.GeocodingRegistrar;

import java.util.Locale;

public abstract class a_2 {
    public final GeocodingRegistrar a;

    protected a_2(GeocodingRegistrar registrar) {
        this.a = registrar;
    }

    public abstract Locale pigeon_defaultConstructor(String language, String country, String variant);

    public abstract String getCountry(Locale pigeon_instance);

    public abstract String getISO3Country(Locale pigeon_instance);

    public abstract String getISO3Language(Locale pigeon_instance);

    public abstract String getLanguage(Locale pigeon_instance);

    public abstract String getScript(Locale pigeon_instance);

    public abstract String getVariant(Locale pigeon_instance);
}
