/*
 * Backend replacement (stub server): the paths of shop, orders, payment and addresses (J25-J27).
 */
package stubserver;

class ShopRoutes {

	static void register(StubServer s) {
	}
}
