package unnamed;

/**
 * Where the file server keeps the indexes of the archives: archive 255, read as
 * archiveId * -1829358405 (fileId alike).
 */
public class ClientConfig {
	static final ClientConfig primary = new ClientConfig(255);
	static final ClientConfig secondary = primary;
	int archiveId;
	int fileId;

	ClientConfig(int archiveId) {
		this.archiveId = archiveId * 1777725555;
		this.fileId = archiveId * 1777725555;
	}
}
