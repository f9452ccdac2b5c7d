/*
 * Reports RAM, internal and removable storage and USB host support in a layout, and keeps
 * refreshing available RAM every two seconds. The constructor first calls loadMemory. It then
 * lists storage volumes through reflection on StorageManager, measures each mounted one and
 * formats it into the internal or external string fields. When no mounted volume of a kind is
 * found, it falls back to loadInternalStorage or loadExternalStorage, which write the same fields.
 * Only after those fields are filled does it copy them into the views, hide the external section
 * when externalSize is zero and start refreshTask. From then on, refreshTask reuses loadMemory and
 * updates only the available-RAM view.
 */
package deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/*
 * - Obtiene información de la sección de almacenamiento.
 * - All internal + external storage devices.
 * - Memoria RAM en 3 modos (total,disponible y javaheap)
 * */

public final class StorageInfo {

	// Instanciamos las variables dentro de la session para
	// que el handler pueda acceder desde su método run().
	public Context context;
	public View rootView;

	// Declaramos las vistas.
	public TextView ramTotalView, ramAvailableView, javaHeapView,
			internalTotalView, internalAvailableView,
			externalTotalView, externalAvailableView,
			otgView;

	// Declaramos las variables globales.
	public String ramTotal, ramAvailable, otg, javaHeap,
			internalTotalFormated,
			internalAvailableFormated,
			externalAvailableFormated = "",
			externalTotalFormated = "";
	public LinearLayout externalLayout;
	/**
	 * Size of the removable volume in MB. It stays null until a branch assigns it, and a value of
	 * zero hides externalLayout.
	 */
	public Double externalSize;

	// Bandera que detiene el refresco periódico de la RAM.
	public static Boolean neverboolean = false;

	// Nuestro handler con un postDelayed de 2000 ms.
	// Creamos el hadler de 2 segundos para actualizar la RAM.
	public final Handler handler = new Handler();
	/**
	 * Handler() binds to the Looper of the thread that builds the object, so StorageInfo must be
	 * created on a thread with a Looper, where these runs then execute. neverboolean is static, so
	 * setting it true stops the loop of every instance at its next run; this class only reads it.
	 */
	public final Runnable refreshTask = new Runnable() {
		public void run() {
			// Obtenemos el uso de la memoria ram.
			loadMemory();
			// The view is rewritten only when the newly formatted text differs, so an unchanged
			// value causes no setText call.
			if (!ramAvailable.equals(ramAvailableView.getText().toString())) {
				ramAvailableView.setText(ramAvailable);
			}
			// Detenemos el refresco si la bandera está activa.
			if (!neverboolean) {
				// Each run reposts itself, so checking the flag before reposting is what ends the
				// loop; a run that is already queued still executes once.
				handler.postDelayed(refreshTask, 2000);
			}
		}
	};

	// Metodos para obtener información.
	public StorageInfo(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;

		// Mapeamos los IDs de las vistas.
		externalLayout = rootView.findViewById(R.id.linearexterno);
		otgView = this.rootView.findViewById(R.id.textview_otg);
		ramTotalView = this.rootView.findViewById(R.id.textview_ramtotal);
		ramAvailableView = this.rootView.findViewById(R.id.textview_ramdisponible);
		javaHeapView = this.rootView.findViewById(R.id.textview_ramjavaheap);
		internalTotalView = this.rootView.findViewById(R.id.textview_internototal);
		internalAvailableView = this.rootView.findViewById(R.id.textview_internodisoinible);
		externalTotalView = this.rootView.findViewById(R.id.textview_externototal);
		externalAvailableView = this.rootView.findViewById(R.id.textview_externodisponible);


		// Obtenemos la información de la RAM.
		loadMemory();

		// Obtenemos la información del espacio en disco.
		// El resultado se devuelve en Megabytes (MB).

		// Primero buscamos los almacenamientos disponibles.
		Context currentContext = this.context;
		ArrayList<VolumeInfo> volumesInfo = new ArrayList<VolumeInfo>();
		StorageManager storageManager = (StorageManager) currentContext.getSystemService(Context.STORAGE_SERVICE);
		try {
			// getVolumeList, getPath and isRemovable are looked up by name through reflection. If
			// a lookup or a getPath call fails, the outer catch ends the scan and keeps the
			// volumes collected so far.
			Method getVolumeListMethod = StorageManager.class.getMethod("getVolumeList");
			getVolumeListMethod.setAccessible(true);
			Object[] StorageVolumes = (Object[]) getVolumeListMethod.invoke(storageManager);
			if (StorageVolumes != null) {
				for (Object currentVolume : StorageVolumes) {
					String path = (String) currentVolume.getClass().getMethod("getPath").invoke(currentVolume);
					VolumeInfo volInfo = new VolumeInfo(path);
					File file = new File(path);
					// Only paths that exist as directories are recorded; the others are not added
					// at all, not even as unmounted.
					if (file.exists() && file.isDirectory()) {
						long total = file.getTotalSpace();
						volInfo.totalSpace = total;
						long usable = file.getUsableSpace();
						volInfo.usableSpace = usable;
						Method isRemovableMethod = currentVolume.getClass().getMethod("isRemovable");
						// If the state or isRemovable call fails, the volume is still added with
						// mounted and removable left false, so the loop below skips it as
						// unmounted.
						try {
							Method getVolumeStateMethodStorageManager = StorageManager.class.getMethod("getVolumeState", String.class);
							String status = (String) getVolumeStateMethodStorageManager.invoke(storageManager, path);
							// Only the state MEDIA_MOUNTED counts, compared ignoring case; any
							// other state leaves mounted false.
							if (status.compareToIgnoreCase(android.os.Environment.MEDIA_MOUNTED) == 0) {
								volInfo.mounted = true;
							}
							boolean removable = (Boolean) isRemovableMethod.invoke(currentVolume);
							volInfo.removable = removable;
							volumesInfo.add(volInfo);
						} catch (Exception ex) {
							ex.printStackTrace();
							volumesInfo.add(volInfo);
						}
					}
				}
				volumesInfo.trimToSize();
			} else {
				volumesInfo.trimToSize();
			}
		} catch (Exception e) {
			e.printStackTrace();
			volumesInfo.trimToSize();
		}

		try {
			String volsstring = "";
			for (int i = 0; i < volumesInfo.size(); i++) {
				volsstring += volumesInfo.get(i).path + ", total=" + volumesInfo.get(i).totalSpace + ", available=" + volumesInfo.get(i).usableSpace + ", mounted=" + volumesInfo.get(i).mounted + ", removable=" + volumesInfo.get(i).removable + "; ";
				if (i == 0) {
					long totalMb = volumesInfo.get(i).totalSpace / 1048576;
				}
				if (i == 0) {
					long usableMb = volumesInfo.get(i).usableSpace / 1048576;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		if (volumesInfo.size() > 0) {
			boolean mechanizedInternal = false;
			boolean mechanizedExternal = false;
			for (int i = 0; i < volumesInfo.size(); i++) {
				VolumeInfo vol = volumesInfo.get(i);
				// Unmounted volumes are skipped. Once both an internal and an external volume have
				// been formatted, the next unmounted one ends the loop early.
				if (!vol.mounted) {
					// Volumen no montado: si ya tenemos interno y externo, terminamos.
					if (mechanizedInternal && mechanizedExternal) break;
					continue;
				}
				// Bytes are divided by 1048576 (2^20) to get MB.
				double fbyteAvailable = (double) vol.usableSpace / 1048576d; // megabytes
				double fbyteTotal = (double) (double) vol.totalSpace / 1048576d; // megabytes
				// When several mounted volumes are of the same kind, the later one overwrites the
				// strings of the earlier one.
				if (vol.removable) {
					externalSize = fbyteTotal;
					mechanizedExternal = true;
				} else {
					mechanizedInternal = true;
				}
				// For example, 12288 MB usable of 65536 MB total gives 18.75, which is shown
				// rounded as 19%.
				float fpercentAvailable = (float) (fbyteAvailable) / (float) (fbyteTotal) * 100;
				String ftotalSpace = formatSize(fbyteTotal, 0f, true);
				String fstorageTemp = "";
				// Below 1024 MB the value stays in MB; otherwise it is divided by 1024, so 12288
				// MB becomes "12.0 GB (19%)" and a 65536 MB total becomes "64.0 GB".
				if (fbyteAvailable < 1024) {
					fstorageTemp = formatSize(fbyteAvailable, 0f, true) + " MB (" + Math.round(fpercentAvailable) + "%)";
				} else {
					fbyteAvailable = fbyteAvailable / 1024f;
					fstorageTemp = formatSize(fbyteAvailable, 0f, true) + " GB (" + Math.round(fpercentAvailable) + "%)";
				}
				String fstorageTotal = "";
				if (fbyteTotal < 1024) {
					fstorageTotal = ftotalSpace + " MB";
				} else {
					fstorageTotal = formatSize(fbyteTotal / 1024f, 0f, true) + " GB";
				}
				String fstorageTempAvailable = fstorageTemp;
				String fstorageTempTotal = fstorageTotal;
				if (vol.removable) {
					externalAvailableFormated = fstorageTempAvailable;
					externalTotalFormated = fstorageTempTotal;
					externalSize = fbyteTotal;
				} else { // internal
					internalAvailableFormated = fstorageTempAvailable;
					internalTotalFormated = fstorageTempTotal;
				}
			}
			// The fallbacks run only for a kind with no mounted volume, so they never replace
			// values measured above.
			if (!mechanizedInternal) {
				loadInternalStorage();
			}
			if (!mechanizedExternal) {
				loadExternalStorage();
			}
		} else {
			// Sin volúmenes detectados, usamos los métodos alternativos.
			loadExternalStorage();
			loadInternalStorage();
		}


		// hasSystemFeature with FEATURE_USB_HOST decides between "Si" and "No"; the fallback text
		// appears only if the PackageManager call throws.
		try {
			otg = this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST) ? "Si" : "No";
		} catch (Exception ex) {
			otg = "No se pudeo detectar";
		}

		// Aplicamos la información en las vistas.
		otgView.setText(otg);
		ramTotalView.setText(ramTotal);
		ramAvailableView.setText(ramAvailable);
		javaHeapView.setText(javaHeap);
		internalTotalView.setText(internalTotalFormated);
		internalAvailableView.setText(internalAvailableFormated);
		externalTotalView.setText(externalTotalFormated);
		externalAvailableView.setText(externalAvailableFormated);
		try {
			// Comparing the Double with 0 unboxes it. If externalSize was never assigned, this
			// throws NullPointerException and the catch leaves the section visible.
			if (externalSize == 0) {
				externalLayout.setVisibility(View.GONE);
			} else {
				externalLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			externalLayout.setVisibility(View.VISIBLE);
		}

		// Ponemos en marcha el handler para iniciar la refresco de la RAM.
		handler.postDelayed(refreshTask, 2000);
	}

	/**
	 * Fills the external strings by one of two routes. When primary external storage is mounted
	 * and removable, StatFs measures it directly. Otherwise every writable directory under /mnt/
	 * except sdcard is measured, and the last one found wins. The second route records
	 * externalSize and returns early on a zero total, which leaves the strings at their empty
	 * defaults; the first route does not set externalSize. Any exception sets externalSize to 0.0,
	 * which hides the external section.
	 */
	public void loadExternalStorage() {
		try {
			String state = Environment.getExternalStorageState();
			double fbyteTotal = 0, fbyteAvailable = 0;
			// Primero verificamos si el almacenamiento esta montado y es extraíble.
			if (state.equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
				StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
				// Free blocks times block size gives free bytes, which are then converted to MB.
				// getFreeBlocksLong also counts reserved blocks that normal apps cannot use.
				long blockCount = statFs.getFreeBlocksLong();
				long blockSize = statFs.getBlockSizeLong();
				fbyteAvailable = blockCount * blockSize;
				fbyteAvailable = fbyteAvailable / 1048576;
				long blockCount2 = statFs.getBlockCountLong();
				long blockSize2 = statFs.getBlockSizeLong();
				fbyteTotal = blockCount2 * blockSize2;
				fbyteTotal = fbyteTotal / 1048576;
			} else {
				File file = new File("/mnt/");
				if (file.isDirectory()) {
					// file.list() returns null on an I/O error; the exception that follows lands
					// in the catch and sets externalSize to 0.0.
					String[] children = file.list();
					for (int i = 0; i < children.length; i++) {
						if (!children[i].equals("sdcard")) {
							File fil = new File("/mnt/" + children[i]);
							if (fil.exists()) {
								if (fil.isDirectory() && fil.canWrite()) {
									StatFs statFs = new StatFs(fil.getPath());
									long blockCount = statFs.getFreeBlocksLong();
									long blockSize = statFs.getBlockSizeLong();
									fbyteAvailable = blockCount * blockSize;
									fbyteAvailable = fbyteAvailable / 1048576;
									long blockCount2 = statFs.getBlockCountLong();
									long blockSize2 = statFs.getBlockSizeLong();
									fbyteTotal = (int) blockSize2 * (double) blockCount2;
									fbyteTotal = fbyteTotal / 1048576;
								}
							}
						}
					}
				}
				externalSize = fbyteTotal;
				if (fbyteTotal == 0) {
					return;
				}
			}
			// Calculamos el porcentaje disponible y damos formato en MB o GB.
			float fpercentAvailable = (float) (fbyteAvailable) / (float) (fbyteTotal) * 100;
			// The formatting is the same as in the volume loop, so the output looks the same
			// whichever route produced it.
			String ftotalSpace = formatSize(fbyteTotal, 0f, true);
			String fstorageTemp = "";
			if (fbyteAvailable < 1024) {
				fstorageTemp = formatSize(fbyteAvailable, 0f, true) + " MB (" + Math.round(fpercentAvailable) + "%)";
			} else {
				fbyteAvailable = fbyteAvailable / 1024f;
				fstorageTemp = formatSize(fbyteAvailable, 0f, true) + " GB (" + Math.round(fpercentAvailable) + "%)";
			}
			String fstorageTotal = "";
			if (fbyteTotal < 1024) {
				fstorageTotal = ftotalSpace + " MB";
			} else {
				fbyteTotal = fbyteTotal / 1024f;
				fstorageTotal = formatSize(fbyteTotal, 0f, true) + " GB";
			}

			// Asignamos los valores formateados a las variables globales.
			externalAvailableFormated = fstorageTemp;
			externalTotalFormated = fstorageTotal;
		} catch (Exception e) {
			e.printStackTrace();
			// Si ocurre un crash, reasignamos los valores a 0.
			externalSize = 0.0;
		}
	}

	// Formatador de caracteres: deja como máximo tres decimales.
	public static String formatSize(Double size, Float sizeFloat, Boolean typeIsDouble) {
		// Turns the chosen number into text and cuts it, without rounding, to at most three
		// decimals: 119.2421875 gives "119.242". Text with no dot is returned unchanged. A value
		// with fewer than three decimals, such as "12.0", reads past its end and throws
		// StringIndexOutOfBoundsException, so the catch returns it whole. When typeIsDouble is
		// false, sizeFloat is used and size is ignored.
		String newString = "", string = "";
		if (typeIsDouble) string = "" + size;
		else string = "" + sizeFloat;
		try {
			int position = string.indexOf(".");
			if (position == -1) return string;

			// Copiamos los caracteres hasta tres posiciones después del punto.
			for (int i = 0; i < position + 4; i++) {
				newString += string.charAt(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return string;
		}

		return newString;
	}

	/**
	 * Measures the filesystem that holds the app's files directory and formats it like the volume
	 * loop; on any failure both internal strings become "No disponible".
	 */
	public void loadInternalStorage() {
		try {
			// Obtenemos el espacio total y disponible del almacenamiento interno.
			new StatFs(Environment.getDataDirectory().getPath());
			StatFs statFs = new StatFs(this.context.getFilesDir().getAbsolutePath());
			long blockCount = statFs.getFreeBlocksLong();
			long blockSize = statFs.getBlockSizeLong();
			double fbyteAvailable = blockCount * blockSize;
			fbyteAvailable = fbyteAvailable / 1048576;
			long blockCount2 = statFs.getBlockCountLong();
			long blockSize2 = statFs.getBlockSizeLong();
			double fbyteTotal = blockCount2 * blockSize2;
			fbyteTotal = fbyteTotal / 1048576;
			// Calculamos el porcentaje disponible y damos formato en MB o GB.
			float fpercentAvailable = (float) (fbyteAvailable) / (float) (fbyteTotal) * 100;
			String ftotalSpace = formatSize(fbyteTotal, 0f, true);
			String.valueOf(fbyteTotal);
			String fstorageTemp = "";
			if (fbyteAvailable < 1024) {
				fstorageTemp = formatSize(fbyteAvailable, 0f, true) + " MB (" + Math.round(fpercentAvailable) + "%)";
			} else {
				fbyteAvailable = fbyteAvailable / 1024f;
				fstorageTemp = formatSize(fbyteAvailable, 0f, true) + " GB (" + Math.round(fpercentAvailable) + "%)";
			}
			String fstorageTotal = "";
			if (fbyteTotal < 1024) {
				fstorageTotal = ftotalSpace + " MB";
			} else {
				fbyteTotal = fbyteTotal / 1024f;
				fstorageTotal = formatSize(fbyteTotal, 0f, true) + " GB";
			}

			// Asignamos los valores formateados a las variables globales.
			internalAvailableFormated = fstorageTemp;
			internalTotalFormated = fstorageTotal;
		} catch (Exception e) {
			e.printStackTrace();
			internalTotalFormated = "No disponible";
			internalAvailableFormated = "No disponible";
		}
	}

	// Metodo para obtener el uso DE RAM.
	public void loadMemory() {
		// Fills ramTotal, ramAvailable and javaHeap. The constructor calls it once, and
		// refreshTask calls it every two seconds after that. Each block has its own catch, so a
		// failure turns only that value into "Desconocido".
		long ram_total = 0;

		// Obtenemos la cantidad total RAM.
		try {
			ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(mi);
			// Integer division truncates, so 3900000000 bytes give 3719 MB.
			ramTotal = mi.totalMem / 1048576L + " MB";
			ram_total = mi.totalMem;
		} catch (Exception e) {
			e.printStackTrace();
			ramTotal = "Desconocido";
			ram_total = 0;
		}

		// Obtenemos la cantidad de RAM disponible.
		try {
			ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(mi);
			long ram_available_mb = mi.availMem / 1048576L;
			// The percentage needs the total from the first block; if that block failed, ram_total
			// is 0 and only MB are shown. For example, 1536 MB free of 4096 MB gives 37.5, which
			// rounds to 38%.
			if (ram_total > 0) {
				float p = (float) mi.availMem / ram_total * 100;
				ramAvailable = "" + ram_available_mb + " MB (" + Math.round(p) + "%)";
			} else {
				ramAvailable = "" + ram_available_mb + " MB";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ramAvailable = "Desconocido";
		}
		// Obtenemos el uso de la memoria JavaHeap.
		try {
			// maxMemory is the heap limit the runtime may grow to, not the amount in use.
			Long xHeap = Runtime.getRuntime().maxMemory();
			xHeap = xHeap / 1048576;
			javaHeap = xHeap + " MB";
		} catch (Exception e) {
			e.printStackTrace();
			javaHeap = "Desconocido";
		}
	}

	// Datos de un volumen de almacenamiento.
	public static final class VolumeInfo {
		/**
		 * The sizes are bytes as returned by File. mounted and removable start false, so a volume
		 * whose state lookup fails counts as unmounted and non-removable.
		 */
		public long usableSpace;
		public long totalSpace;
		public boolean removable = false;
		public boolean mounted = false;
		public String path;

		public VolumeInfo(String path) {
			this.path = path;
		}
	}
}
