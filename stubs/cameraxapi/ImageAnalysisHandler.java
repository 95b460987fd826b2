// Stand-in for the Pigeon-generated handlers of the ImageAnalysis channels.
package cameraxapi;

import channels.ApiHandler;

import java.util.List;

public class ImageAnalysisHandler extends ApiHandler<CameraInfoAnalysisApi> {
    public ImageAnalysisHandler(CameraInfoAnalysisApi api, int index) {
        super(api, index);
    }

    @Override
    protected Object handle(List<?> args) {
        switch (index) {
            case 0:
                return store(api.registrar.getManager(), args,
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
