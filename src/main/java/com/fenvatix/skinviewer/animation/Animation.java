/*
 * Drives a jPCT character model's named parts (head, hat, limbs, armour pieces and an optional
 * inner limb layer) through an animation, one frame per call to play. In step mode, setAnimation
 * stores fifteen per-axis angle arrays, and play adds each frame's angles on top of the current
 * rotation. In recording mode, initRecording supplies five matrix arrays, updateRecording fills
 * them slot by slot, and stopRecording starts play, which replaces each part's rotation with the
 * stored matrix. All methods share frameIndex, maxMoves and the mode flags, so play does nothing
 * until setAnimation or stopRecording has set hasAnimation.
 */
package com.fenvatix.skinviewer.animation;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.Enumeration;

public class Animation {
    // Per-frame rotation steps for a played animation
    private float[] headX, headY, headZ;
    private float[] rightArmX, rightArmY, rightArmZ;
    private float[] leftArmX, leftArmY, leftArmZ;
    private float[] rightLegX, rightLegY, rightLegZ;
    private float[] leftLegX, leftLegY, leftLegZ;
    // Per-frame rotation matrices for a recording
    private Matrix[] head, rightArm, leftArm, rightLeg, leftLeg;
    /**
     * Index of the frame play applies next; after the last frame it wraps to 1 rather than 0, so
     * frame 0 is used only on the first pass.
     */
    private int frameIndex = 0;
    /**
     * Gate for play: false after clearAnimation and during recording, so no rotation is touched
     * until setAnimation or stopRecording.
     */
    private boolean hasAnimation = false;
    // Toggled each call so rotation steps are applied on every second frame only
    private boolean skipper = false;
    /**
     * Chooses matrix replacement (true) over incremental per-axis rotation (false) in play.
     */
    private boolean isRecording = false;
    /**
     * Frames per cycle: the longest of the fifteen angle arrays in step mode, or the length of the
     * head matrix array in recording mode.
     */
    private int maxMoves = 0;

    /**
     * Applies the current frame to the world's named parts and advances frameIndex. Parts are
     * looked up by name on every call, and only the inner layer is checked for absence.
     */
    public void play(World world) {
        if (hasAnimation) {
            if (isRecording) {
                // Each head matrix also drives the hat and the armour head, and each limb matrix
                // drives that limb's armour pieces, so the overlays stay aligned with the body
                // part.
                world.getObjectByName("head").setRotationMatrix(head[frameIndex]);
                world.getObjectByName("hat").setRotationMatrix(head[frameIndex]);

                world.getObjectByName("rightarm").setRotationMatrix(rightArm[frameIndex]);
                world.getObjectByName("leftarm").setRotationMatrix(leftArm[frameIndex]);

                world.getObjectByName("rightleg").setRotationMatrix(rightLeg[frameIndex]);
                world.getObjectByName("leftleg").setRotationMatrix(leftLeg[frameIndex]);

                world.getObjectByName("armorleftshoulder").setRotationMatrix(leftArm[frameIndex]);
                world.getObjectByName("armorleftfoot").setRotationMatrix(leftLeg[frameIndex]);
                world.getObjectByName("armorleftleg").setRotationMatrix(leftLeg[frameIndex]);

                world.getObjectByName("armorrightshoulder").setRotationMatrix(rightArm[frameIndex]);
                world.getObjectByName("armorrightfoot").setRotationMatrix(rightLeg[frameIndex]);
                world.getObjectByName("armorrightleg").setRotationMatrix(rightLeg[frameIndex]);

                world.getObjectByName("armorhead").setRotationMatrix(head[frameIndex]);

                // The inner limb layer may be missing from the model; its presence is judged by
                // the inner right arm alone, and the other three inner parts are then looked up
                // without a check.
                Object3D innerarm = world.getObjectByName("innerrightarm");

                if (innerarm != null) {
                    innerarm.setRotationMatrix(rightArm[frameIndex]);
                    world.getObjectByName("innerleftarm").setRotationMatrix(leftArm[frameIndex]);

                    world.getObjectByName("innerrightleg").setRotationMatrix(rightLeg[frameIndex]);
                    world.getObjectByName("innerleftleg").setRotationMatrix(leftLeg[frameIndex]);
                }
            }
            else {
                // skipper flips on every call, and the method returns when it becomes true, so
                // angles are applied and frameIndex advances only on every second call; after
                // setAnimation, calls 1, 2, 3, 4 apply no frame, frame 0, no frame, frame 1.
                skipper = !skipper;
                if (skipper)
                    return;

                // rotateX/Y/Z compose with the part's existing rotation, so each array entry is a
                // per-frame step and the pose accumulates over the cycle; every part gets X, then
                // Y, then Z.
                world.getObjectByName("head").rotateX(headX[frameIndex]);
                world.getObjectByName("head").rotateY(headY[frameIndex]);
                world.getObjectByName("head").rotateZ(headZ[frameIndex]);

                world.getObjectByName("hat").rotateX(headX[frameIndex]);
                world.getObjectByName("hat").rotateY(headY[frameIndex]);
                world.getObjectByName("hat").rotateZ(headZ[frameIndex]);

                world.getObjectByName("rightarm").rotateX(rightArmX[frameIndex]);
                world.getObjectByName("rightarm").rotateY(rightArmY[frameIndex]);
                world.getObjectByName("rightarm").rotateZ(rightArmZ[frameIndex]);

                world.getObjectByName("leftarm").rotateX(leftArmX[frameIndex]);
                world.getObjectByName("leftarm").rotateY(leftArmY[frameIndex]);
                world.getObjectByName("leftarm").rotateZ(leftArmZ[frameIndex]);

                world.getObjectByName("rightleg").rotateX(rightLegX[frameIndex]);
                world.getObjectByName("rightleg").rotateY(rightLegY[frameIndex]);
                world.getObjectByName("rightleg").rotateZ(rightLegZ[frameIndex]);

                world.getObjectByName("leftleg").rotateX(leftLegX[frameIndex]);
                world.getObjectByName("leftleg").rotateY(leftLegY[frameIndex]);
                world.getObjectByName("leftleg").rotateZ(leftLegZ[frameIndex]);

                world.getObjectByName("armorleftshoulder").rotateX(leftArmX[frameIndex]);
                world.getObjectByName("armorleftshoulder").rotateY(leftArmY[frameIndex]);
                world.getObjectByName("armorleftshoulder").rotateZ(leftArmZ[frameIndex]);

                world.getObjectByName("armorleftfoot").rotateX(leftLegX[frameIndex]);
                world.getObjectByName("armorleftfoot").rotateY(leftLegY[frameIndex]);
                world.getObjectByName("armorleftfoot").rotateZ(leftLegZ[frameIndex]);

                world.getObjectByName("armorleftleg").rotateX(leftLegX[frameIndex]);
                world.getObjectByName("armorleftleg").rotateY(leftLegY[frameIndex]);
                world.getObjectByName("armorleftleg").rotateZ(leftLegZ[frameIndex]);

                world.getObjectByName("armorrightshoulder").rotateX(rightArmX[frameIndex]);
                world.getObjectByName("armorrightshoulder").rotateY(rightArmY[frameIndex]);
                world.getObjectByName("armorrightshoulder").rotateZ(rightArmZ[frameIndex]);

                world.getObjectByName("armorrightfoot").rotateX(rightLegX[frameIndex]);
                world.getObjectByName("armorrightfoot").rotateY(rightLegY[frameIndex]);
                world.getObjectByName("armorrightfoot").rotateZ(rightLegZ[frameIndex]);

                world.getObjectByName("armorrightleg").rotateX(rightLegX[frameIndex]);
                world.getObjectByName("armorrightleg").rotateY(rightLegY[frameIndex]);
                world.getObjectByName("armorrightleg").rotateZ(rightLegZ[frameIndex]);

                world.getObjectByName("armorhead").rotateX(headX[frameIndex]);
                world.getObjectByName("armorhead").rotateY(headY[frameIndex]);
                world.getObjectByName("armorhead").rotateZ(headZ[frameIndex]);

                Object3D innerarm = world.getObjectByName("innerrightarm");

                if (innerarm != null) {
                    innerarm.rotateX(rightArmX[frameIndex]);
                    world.getObjectByName("innerrightarm").rotateY(rightArmY[frameIndex]);
                    world.getObjectByName("innerrightarm").rotateZ(rightArmZ[frameIndex]);

                    world.getObjectByName("innerleftarm").rotateX(leftArmX[frameIndex]);
                    world.getObjectByName("innerleftarm").rotateY(leftArmY[frameIndex]);
                    world.getObjectByName("innerleftarm").rotateZ(leftArmZ[frameIndex]);

                    world.getObjectByName("innerrightleg").rotateX(rightLegX[frameIndex]);
                    world.getObjectByName("innerrightleg").rotateY(rightLegY[frameIndex]);
                    world.getObjectByName("innerrightleg").rotateZ(rightLegZ[frameIndex]);

                    world.getObjectByName("innerleftleg").rotateX(leftLegX[frameIndex]);
                    world.getObjectByName("innerleftleg").rotateY(leftLegY[frameIndex]);
                    world.getObjectByName("innerleftleg").rotateZ(leftLegZ[frameIndex]);
                }
            }

            // Next frame
            frameIndex++;

            // Wraps to 1, not 0: with maxMoves 4 the frames run 0, 1, 2, 3, 1, 2, 3, so frame 0
            // acts as a one-time starting entry.
            if (frameIndex == maxMoves) {
                frameIndex = 1;
            }
        }
    }

    /**
     * Switches to step mode: it resets every object's rotation, restores the hand items' base
     * pose, stores the fifteen arrays by reference and calls play once.
     */
    public void setAnimation(World world, float[] viewHeadX, float[] viewHeadY, float[] viewHeadZ, float[] viewRightArmX, float[] viewRightArmY, float[] viewRightArmZ,
                             float[] viewLeftArmX, float[] viewLeftArmY, float[] viewLeftArmZ, float[] viewRightLegX, float[] viewRightLegY, float[] viewRightLegZ,
                             float[] viewLeftLegX, float[] viewLeftLegY, float[] viewLeftLegZ) {
        // Rotations are cleared first because step mode only adds to the current rotation; without
        // this, a new animation would start from the previous pose.
        Enumeration<Object3D> objects = world.getObjects();
        while (objects.hasMoreElements()) {
            objects.nextElement().clearRotation();
        }

        Object3D rightHandItem = world.getObjectByName("righthanditem");

        // The hand items get a fixed base rotation (-90 degrees about X, then 90 about Y) that
        // play never changes; it has to be reapplied because the loop above cleared it.
        rightHandItem.rotateX((float) Math.toRadians(-90));
        rightHandItem.rotateY((float) Math.toRadians(90));

        Object3D leftHandItem = world.getObjectByName("lefthanditem");

        leftHandItem.rotateX((float) Math.toRadians(-90));
        leftHandItem.rotateY((float) Math.toRadians(90));

        // With skipper false, the play call at the end toggles it to true and returns, so frame 0
        // is first applied by the next play call.
        skipper = false;
        hasAnimation = true;
        isRecording = false;
        frameIndex = 0;

        headX = viewHeadX;
        headY = viewHeadY;
        headZ = viewHeadZ;

        rightArmX = viewRightArmX;
        rightArmY = viewRightArmY;
        rightArmZ = viewRightArmZ;

        leftArmX = viewLeftArmX;
        leftArmY = viewLeftArmY;
        leftArmZ = viewLeftArmZ;

        rightLegX = viewRightLegX;
        rightLegY = viewRightLegY;
        rightLegZ = viewRightLegZ;

        leftLegX = viewLeftLegX;
        leftLegY = viewLeftLegY;
        leftLegZ = viewLeftLegZ;

        // The cycle length is the longest of the fifteen array lengths, and play indexes every
        // array with the same frameIndex.
        maxMoves = Math.max(Math.max(Math.max(Math.max(headX.length, headY.length),
                Math.max(headZ.length, rightArmX.length)), Math.max(Math.max(rightArmY.length, rightArmZ.length),
                Math.max(leftArmX.length, leftArmY.length))), Math.max(Math.max(Math.max(leftArmZ.length, rightLegX.length),
                Math.max(rightLegY.length, rightLegZ.length)), Math.max(Math.max(leftLegX.length, leftLegY.length), leftLegZ.length)));

        play(world);
    }

    /**
     * Stops play by clearing hasAnimation and drops the angle arrays; object rotations are left
     * untouched, so the model keeps its last pose.
     */
    public void clearAnimation() {
        hasAnimation = false;
        isRecording = false;
        frameIndex = 0;
        skipper = false;
        maxMoves = 0;

        headX = headY = headZ = null;
        rightArmX = rightArmY = rightArmZ = null;
        leftArmX = leftArmY = leftArmZ = null;
        rightLegX = rightLegY = rightLegZ = null;
        leftLegX = leftLegY = leftLegZ = null;
    }

    public boolean hasAnimation() {
        return hasAnimation;
    }

    /**
     * Enters recording mode but leaves hasAnimation false, so play stays idle until stopRecording;
     * the arrays are filled later through updateRecording, and the cycle length comes from
     * viewHead.
     */
    public void initRecording(World world, Matrix[] viewHead, Matrix[] viewRightArm, Matrix[] viewLeftArm, Matrix[] viewRightLeg, Matrix[] viewLeftLeg) {
        skipper = false;
        hasAnimation = false;
        isRecording = true;
        frameIndex = 0;

        head = viewHead;
        rightArm = viewRightArm;
        leftArm = viewLeftArm;
        rightLeg = viewRightLeg;
        leftLeg = viewLeftLeg;

        maxMoves = viewHead.length;
    }

    /**
     * Stores one matrix in the slot counted back from the end: with maxMoves 100, lastUpdate 0
     * writes slot 99 and lastUpdate 99 writes slot 0. entry picks the part (0 head, 1 right arm, 2
     * left arm, 3 right leg, 4 left leg); any other value stores nothing.
     */
    public void updateRecording(int entry, Matrix matrix, int lastUpdate) {
        int curIndex = maxMoves - lastUpdate - 1;

        switch (entry) {
            case 0:
                head[curIndex] = matrix;
                break;
            case 1:
                rightArm[curIndex] = matrix;
                break;
            case 2:
                leftArm[curIndex] = matrix;
                break;
            case 3:
                rightLeg[curIndex] = matrix;
                break;
            case 4:
                leftLeg[curIndex] = matrix;
                break;
        }
    }

    /**
     * Ends recording by resetting rotations and the hand items as setAnimation does; isRecording
     * stays true, so play applies the stored matrices from the current frameIndex, which
     * initRecording set to 0.
     */
    public void stopRecording(World world) {
        Enumeration<Object3D> objects = world.getObjects();
        while (objects.hasMoreElements()) {
            objects.nextElement().clearRotation();
        }

        Object3D rightHandItem = world.getObjectByName("righthanditem");

        rightHandItem.rotateX((float) Math.toRadians(-90));
        rightHandItem.rotateY((float) Math.toRadians(90));

        Object3D leftHandItem = world.getObjectByName("lefthanditem");

        leftHandItem.rotateX((float) Math.toRadians(-90));
        leftHandItem.rotateY((float) Math.toRadians(90));

        // Because recording mode does not use skipper, this immediate play already shows the first
        // recorded frame.
        hasAnimation = true;
        play(world);
    }
}
