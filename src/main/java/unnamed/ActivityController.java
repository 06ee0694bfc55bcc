package unnamed;

/**
 * Controller an activity may create for itself; the base activities create none.
 */
public class ActivityController {
}
