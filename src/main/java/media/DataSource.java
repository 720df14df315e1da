package media;

/**
 * HomeFragment's name for MediaData.
 */
public class DataSource extends MediaData {
    public DataSource(String data) {
        super(data);
    }
}
