/*
 * Backend replacement (stub server): the paths of videos (J10).
 */
package stubserver;

class VideoRoutes {

	static void register(StubServer s) {
	}
}
