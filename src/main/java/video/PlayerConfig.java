package video;

/**
 * Made only by VipPayView's video code, which nothing calls; the player reads nothing from it.
 */
public class PlayerConfig {
    public PlayerConfig(String appName) {
    }
}
