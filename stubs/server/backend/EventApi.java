/* Back-end stand-in: the calls of one area of the app (filled in with that area's screens). */
package backend;

class EventApi {

	static void register(Backend b) {
	}
}
