package datasource;

import media.MediaData;

/**
 * AppGuideActivity's name for MediaData.
 */
public class VideoDataSource extends MediaData {
    public VideoDataSource(String data) {
        super(data);
    }
}
