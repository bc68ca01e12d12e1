/*
 * Backend replacement (stub server): the paths of tip-offs, publishing, community, topics and a user's page (J11-J14).
 */
package stubserver;

class BoomRoutes {

	static void register(StubServer s) {
	}
}
