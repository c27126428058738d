/*
 * Callback that sets up a Particle's values using the given Random.
 */
package com.galneto.smartcoolercpu.customview;

import com.galneto.smartcoolercpu.model.Particle;

import java.util.Random;

public interface ParticleInitializer {

  void initParticle(Particle p, Random r);
}
