// Stand-in for the Pigeon-generated handlers of the Camera2CameraInfo channels.
package cameraxapi;

import channels.ApiHandler;

import java.util.List;

public class Camera2CameraInfoHandler extends ApiHandler<CameraInfoAnalysisApi> {
    public Camera2CameraInfoHandler(CameraInfoAnalysisApi api, int index) {
        super(api, index);
    }

    @Override
    protected Object handle(List<?> args) {
        switch (index) {
            case 0:
                return store(api.registrar.getManager(), args, api.from(args.get(1)));
            case 1:
                return api.getCameraId(args.get(0));
            case 2:
                return api.getCameraCharacteristic(args.get(0), args.get(1));
            default:
                throw new IllegalStateException("Unknown Camera2CameraInfo channel: " + index);
        }
    }
}
