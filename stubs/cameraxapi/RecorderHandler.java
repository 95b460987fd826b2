// Stand-in for the Pigeon-generated handlers of the Recorder channels.
package cameraxapi;

import channels.ApiHandler;

import java.util.List;

public class RecorderHandler extends ApiHandler<RecorderApi> {
    public RecorderHandler(RecorderApi api, int index) {
        super(api, index);
    }

    @Override
    protected Object handle(List<?> args) {
        switch (index) {
            case 0:
                return store(api.registrar.getManager(), args,
                        api.pigeon_defaultConstructor((Long) args.get(1), (Long) args.get(2), args.get(3)));
            case 1:
                return api.getAspectRatio(args.get(0));
            case 2:
                return api.getTargetVideoEncodingBitRate(args.get(0));
            case 3:
                return api.getQualitySelector(args.get(0));
            case 4:
                return api.prepareRecording(args.get(0), (String) args.get(1));
            default:
                throw new IllegalStateException("Unknown Recorder channel: " + index);
        }
    }
}
