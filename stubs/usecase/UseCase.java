// Stand-in for CameraX's use case and its current config.
package usecase;

public class UseCase {
    public final UseCaseConfig currentConfig;

    public UseCase(UseCaseConfig config) {
        this.currentConfig = config;
    }
}
