/*
 * Backend replacement (stub server): the paths of self-media accounts, web pages and sharing (J15, J28).
 */
package stubserver;

class MediaRoutes {

	static void register(StubServer s) {
	}
}
