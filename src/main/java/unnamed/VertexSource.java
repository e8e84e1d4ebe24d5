/*
 * Supplies NodeBuffer states by role or by index, and copies sixteen Mat4 values from one matrix
 * to another.
 */
package unnamed;

public interface VertexSource
{
  NodeBuffer primaryState();
  
  NodeBuffer secondaryState();
  
  NodeBuffer tertiaryState();
  
  NodeBuffer stateAt(int index);
  
  static void copyVertexData(Mat4 mat4A, Mat4 mat4B) {
    System.arraycopy(mat4B.values, 0, mat4A.values, 0, 16);
  }
}
