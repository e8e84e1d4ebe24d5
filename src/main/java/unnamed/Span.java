package unnamed;

/**
 * The camera frustum's half extent on X, kept up to date by the camera, read as
 * absHalfX * -551434675.
 */
public class Span {
	static int absHalfX;
}
