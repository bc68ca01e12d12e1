/*
 * Backend replacement (stub server): the paths of account, me tab, settings, notices, feedback, collections, points, invitation and the update check (J16-J21, J29).
 */
package stubserver;

class AccountRoutes {

	static void register(StubServer s) {
	}
}
