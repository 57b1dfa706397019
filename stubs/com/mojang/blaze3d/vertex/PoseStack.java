// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: a stack of 2D scale-and-translate transforms for GUI drawing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] pose = {1.0, 0.0, 0.0};

    public void pushPose() {
        stack.push(pose.clone());
    }

    public void popPose() {
        pose = stack.pop();
    }

    public void translate(double x, double y, double z) {
        pose[1] += pose[0] * x;
        pose[2] += pose[0] * y;
    }

    public void scale(float x, float y, float z) {
        pose[0] *= x;
    }

    /** Host: the screen position of a GUI point under the current pose. */
    public int[] apply(double x, double y) {
        return new int[]{(int) Math.round(pose[1] + pose[0] * x), (int) Math.round(pose[2] + pose[0] * y)};
    }
}
