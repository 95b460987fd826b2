// Stand-in for the Pigeon-generated handlers of the ImageAnalysis channels.
package S2;

import java.util.List;

public class O_2 extends A2.ApiHandler<c_2> {
    public O_2(c_2 api, int index) {
        super(api, index);
    }

    @Override
    protected Object handle(List<?> args) {
        switch (index) {
            case 0:
                return store(api.a_3.getManager(), args,
                        api.pigeon_defaultConstructor(args.get(1), (Long) args.get(2)));
            case 1:
                api.setAnalyzer(args.get(0), args.get(1));
                return null;
            case 2:
                api.clearAnalyzer(args.get(0));
                return null;
            case 3:
                api.setTargetRotation(args.get(0), ((Number) args.get(1)).longValue());
                return null;
            default:
                throw new IllegalStateException("Unknown ImageAnalysis channel: " + index);
        }
    }
}
