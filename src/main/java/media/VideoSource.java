package media;

/**
 * AiFriendBannerAdapter's name for MediaData.
 */
public class VideoSource extends MediaData {
    public VideoSource(String data) {
        super(data);
    }
}
