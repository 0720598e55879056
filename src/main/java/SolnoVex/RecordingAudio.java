package SolnoVex;

/**
 * The sound chosen for a sensor: the file browser stores the picked file here.
 */
public class RecordingAudio {

	public static String recordFileSaveLocation;
}
