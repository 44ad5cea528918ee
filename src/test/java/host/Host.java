package host;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;

import com.sysazo.aramoviepro.YouTubeClient;

import host.media.VideoMediaProvider;
import host.youtube.DataApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host's part, for the start command and the tests: grants the manifest's permissions,
 * registers the media provider stand-in, lays video files into external storage and runs the
 * YouTube Data API stand-in with the client pointed at it.
 */
public final class Host {
	private static DataApiServer dataApi;

	private Host() {}

	public static void prepare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		Shadows.shadowOf(app).grantPermissions(permissions);
		Robolectric.setupContentProvider(VideoMediaProvider.class, MediaStore.AUTHORITY);
		startDataApi();
	}

	public static synchronized String startDataApi() throws IOException {
		if (dataApi == null) {
			dataApi = new DataApiServer(0).start();
		}
		System.setProperty(YouTubeClient.ROOT_URL_SETTING, dataApi.rootUrl());
		return dataApi.rootUrl();
	}

	/** Copies a folder of the user's files under external storage, keeping its sub folders. */
	public static void layIn(Path source, String folder) throws IOException {
		Path target = Environment.getExternalStorageDirectory().toPath().resolve(folder);
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = target.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(copy);
				} else {
					Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Writes a small file under external storage. */
	public static File file(String path, String content) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}
}
