// Stand-in for the Pigeon-generated handlers of the Locale channels, index 0-6 in channel order.
package geocodingapi;

import channels.ApiHandler;

import java.util.List;
import java.util.Locale;

public class LocaleApiHandler extends ApiHandler<LocaleApi> {
    public LocaleApiHandler(LocaleApi api, int index) {
        super(api, index);
    }

    @Override
    protected Object handle(List<?> args) {
        switch (index) {
            case 0:
                return store(api.registrar.getGeocoder(), args, api.pigeon_defaultConstructor(
                        (String) args.get(1), (String) args.get(2), (String) args.get(3)));
            case 1:
                return api.getCountry((Locale) args.get(0));
            case 2:
                return api.getISO3Country((Locale) args.get(0));
            case 3:
                return api.getISO3Language((Locale) args.get(0));
            case 4:
                return api.getLanguage((Locale) args.get(0));
            case 5:
                return api.getScript((Locale) args.get(0));
            case 6:
                return api.getVariant((Locale) args.get(0));
            default:
                throw new IllegalStateException("Unknown Locale channel: " + index);
        }
    }
}
