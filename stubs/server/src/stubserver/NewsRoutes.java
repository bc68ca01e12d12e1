/*
 * Backend replacement (stub server): the paths of news feed, channels, articles, comments, jokes and pictures, picture sets, special topics and news search (J02-J09).
 */
package stubserver;

class NewsRoutes {

	static void register(StubServer s) {
	}
}
