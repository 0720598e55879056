package DalvaFen.src;

/**
 * Held by the container for the Wi-Fi box link; nothing is called on it yet.
 */
public class InternetConnectionManager {
}
