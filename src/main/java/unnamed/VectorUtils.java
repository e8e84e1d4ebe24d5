/*
 * normalize scales a vector in place by the reciprocal of its length, and nameOf returns the
 * message field of an HttpResponse.
 */
package unnamed;

public interface VectorUtils {
   
            static void normalize(Vector3 vector) {
            if (vector == null) {
                vector.toString();
            }
            float scale = 1.0F / vector.lengthChecked(-2071235465);
            vector.x *= scale;
            vector.y *= scale;
            vector.z *= scale;
    }
            
            static String nameOf(HttpResponse response) {
               return response.message;
            }
}
