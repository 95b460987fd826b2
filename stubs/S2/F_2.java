// Stand-in for the Pigeon-generated handlers of the Camera2CameraInfo channels.
package S2;

import java.util.List;

public class F_2 extends A2.ApiHandler<c_2> {
    public F_2(c_2 api, int index) {
        super(api, index);
    }

    @Override
    protected Object handle(List<?> args) {
        switch (index) {
            case 0:
                return store(api.a_3.getManager(), args, api.from(args.get(1)));
            case 1:
                return api.getCameraId(args.get(0));
            case 2:
                return api.getCameraCharacteristic(args.get(0), args.get(1));
            default:
                throw new IllegalStateException("Unknown Camera2CameraInfo channel: " + index);
        }
    }
}
