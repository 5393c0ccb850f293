// Stand-in for AndroidX core WindowInsetsCompat: BuilderImpl35.
package unnamed;

public class ApiImpl35 extends ApiImpl34 {
}
