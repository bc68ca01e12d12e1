/*
 * Backend replacement (stub server): the paths of city, local life, classified info, coupons, jobs and resumes (J22-J24).
 */
package stubserver;

class LifeRoutes {

	static void register(StubServer s) {
	}
}
