// Stand-in for AndroidX core WindowInsetsCompat: BuilderImpl36.
package unnamed;

public class ApiImpl36 extends ApiImpl35 {
}
