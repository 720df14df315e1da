package media;

/**
 * NewCashierActivity's name for MediaData.
 */
public class FileDataSource extends MediaData {
    public FileDataSource(String data) {
        super(data);
    }
}
