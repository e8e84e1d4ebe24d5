/*
 * Renders a parameterised sound effect into a buffer of integer samples in the signed 16-bit
 * range, and reads those parameters from a PacketBuffer2. decode or decodeFrom must run before
 * synthesis, because they create the frequency, amplitude and filter envelopes and the BiquadBank
 * that synthesis dereferences, plus the optional vibrato, tremolo and gate envelope pairs.
 * Synthesis sums up to five delayed oscillators whose pitch and loudness follow the envelopes,
 * mutes runs of samples through the gate, adds feedback echo, runs an envelope-swept filter in
 * place and clamps the result. All instances share the static phase, step and sample arrays, so
 * each synthesis call overwrites the buffer that the previous call returned.
 */
package unnamed;

import java.util.Random;

public class SoundEffect2 {

   /**
    * Depth envelope paired with tremolo; decode creates it in the same step as tremolo, and
    * synthesis reads it whenever tremolo is non-null.
    */
   Envelope tremoloDepth;
   /**
    * Drives oscillator pitch: its decayTime and releaseTime bound each oscillator's per-sample
    * phase increment, each envelope sample picks a point between them, and its attackTime selects
    * the oscillator waveform type.
    */
   Envelope frequencyEnvelope;
   /**
    * Shared noise source for waveform type 4, filled once per class load.
    */
   static int[] noiseTable;
   /**
    * Per-sample loudness that feeds each oscillator's gain; tremolo can scale it.
    */
   Envelope amplitudeEnvelope;
   /**
    * Swept during filtering; its most recent sample, divided by 65536, is handed to
    * BiquadBank.computeCoefficients at the start and again between 128-sample blocks.
    */
   Envelope filterEnvelope;
   /**
    * Per-oscillator gain in Q14, so a volume of 100 becomes 16384.
    */
   static int[] volumes;
   /**
    * Per-oscillator exponent applied to SEMITONE_RATIO; 0 leaves the envelope-driven part of the
    * phase step unchanged.
    */
   int[] pitches;
   /**
    * Optional; its samples set how fast the vibrato phase advances, while vibratoDepth sets how
    * far the vibrato shifts frequency.
    */
   Envelope vibrato;
   int loopEnd;
   /**
    * Echo offset in the same units as oscillatorDelays; multiplied by steps to get a sample
    * offset, and 0 turns the echo off.
    */
   int reverbDelay;
   /**
    * Echo feedback as a percentage; 0 turns the echo off.
    */
   int reverbVolume;
   /**
    * Defaults to 500 until decode replaces it with an unsigned short.
    */
   int loopStart = 500;
   /**
    * One full sine period over 32768 entries with peak 16384.
    */
   static int[] sineTable;
   Envelope tremolo;
   /**
    * Sets the gate threshold while the output is open; gate sets it while muted.
    */
   Envelope gateDepth;
   /**
    * Per-oscillator start offset, converted to samples by multiplying by steps.
    */
   int[] oscillatorDelays;
   /**
    * Zero marks an unused oscillator slot that synthesis skips; every slot stays zero until decode
    * fills it.
    */
   int[] oscillatorVolumes = {0, 0, 0, 0, 0};
   /**
    * Phase-step ratio per pitch unit: raised to the 120th power it gives about 2, so 120 pitch
    * units double the envelope-driven part of an oscillator's phase step.
    */
   static final double SEMITONE_RATIO = 1.0057929410678534D;
   /**
    * Optional gate threshold envelope; its decayTime and releaseTime bound the threshold in both
    * gate states.
    */
   Envelope gate;
   Envelope vibratoDepth;
   /**
    * Per-oscillator scale for the frequency envelope sample, set on each call from the envelope
    * range and the pitch.
    */
   static int[] phaseSteps;
   /**
    * Per-oscillator minimum phase increment, taken from frequencyEnvelope.decayTime.
    */
   static int[] phaseBiases;
   /**
    * Running oscillator phases; waveform masks them with 0x7fff, so 32768 units make one cycle.
    */
   static int[] phases;
   static int[] delaySamples;
   /**
    * Shared output buffer: length must not exceed 220500, and any synthesis call on any instance
    * clears and overwrites it, so callers must copy a result they want to keep.
    */
   static int[] samples;
   /**
    * Holds the two filter orders and turns a sweep position into the coefficient tables and gain
    * that BiquadBank keeps in static fields.
    */
   BiquadBank filter;

   static {
      phases = new int[5];
      delaySamples = new int[5];
      volumes = new int[5];
      phaseSteps = new int[5];
      phaseBiases = new int[5];
      noiseTable = new int[32768];
      Random random = new Random(0L);

      for(int i = 0; i < 32768; ++i) {
         // nextInt() & 2 is either 0 or 2, so each entry is -1 or +1; the fixed seed 0 makes the
         // table the same on every run.
         noiseTable[i] = (random.nextInt() & 2) - 1;
      }

      sineTable = new int[32768];

      for(int i = 0; i < 32768; ++i) {
         // i / 5215.1903 runs from 0 to just under 2π (32768 / 5215.1903 ≈ 6.2832), and the 16384
         // scale lets waveform divide the product back with >> 14.
         sineTable[i] = (int)(Math.sin((double)i / 5215.1903D) * 16384.0D);
      }

      samples = new int[220500];
   }

   /**
    * Renders this effect into the shared samples array and returns it. length is the number of
    * samples and phase sets how many units the effect spans, so steps = length / phase converts
    * envelope rates and offsets from units to samples. The stages run in a fixed order,
    * oscillators, gate, echo, filter, clamp, and each stage works in place on what the earlier
    * ones wrote.
    */
   final int[] synthesize(int length, int phase) {
      // Only the first length entries are cleared, and no stage reads or writes beyond length.
      ArrayUtil2.clear(samples, 0, length);

      // Below 10 the effect counts as empty: the cleared buffer is returned without stepping any
      // envelope.
      if(phase < 10) {
         return samples;
      } else {
         // Example: length 22050 and phase 1000 give steps = 22.05 samples per unit.
         double steps = (double)length / ((double)phase + 0.0D);
         this.frequencyEnvelope.clearState();
         this.amplitudeEnvelope.clearState();
         int vibratoPhaseStep = 0;
         int vibratoPhaseBase = 0;
         int vibratoPhase = 0;

         if(this.vibrato != null) {
            this.vibrato.clearState();
            this.vibratoDepth.clearState();
            // Each sample the vibrato phase advances by base + (rate sample × range >> 16), so
            // decayTime and releaseTime act as the lowest and highest rate; dividing value ×
            // 32.768 by steps turns a rate into phase units per sample, with 32768 units per
            // cycle.
            vibratoPhaseStep = (int)((this.vibrato.releaseTime - this.vibrato.decayTime) * 32.768D / steps);
            vibratoPhaseBase = (int)(this.vibrato.decayTime * 32.768D / steps);
         }

         int tremoloPhaseStep = 0;
         int tremoloPhaseBase = 0;
         int tremoloPhase = 0;

         if(this.tremolo != null) {
            this.tremolo.clearState();
            this.tremoloDepth.clearState();
            tremoloPhaseStep = (int)((this.tremolo.releaseTime - this.tremolo.decayTime) * 32.768D / steps);
            tremoloPhaseBase = (int)(this.tremolo.decayTime * 32.768D / steps);
         }

         int i;

         // Per-oscillator setup goes into the static arrays; silent slots keep stale values, and
         // every later read checks oscillatorVolumes before using them.
         for(i = 0; i < 5; ++i) {
            if(this.oscillatorVolumes[i] != 0) {
               phases[i] = 0;
               // Example: a delay of 100 with steps 22.05 starts the oscillator 2205 samples in.
               delaySamples[i] = (int)((double)this.oscillatorDelays[i] * steps);
               // Volume 100 becomes 16384, half of the 32768 that the later >> 15 divides by, so
               // full volume passes half of the amplitude sample through.
               volumes[i] = (this.oscillatorVolumes[i] << 14) / 100;
               // The pitch factor scales only the envelope-driven range, not the decayTime base
               // computed next.
               phaseSteps[i] = (int)((this.frequencyEnvelope.releaseTime - this.frequencyEnvelope.decayTime) * 32.768D * Math.pow(1.0057929410678534D, (double)this.pitches[i]) / steps);
               // An envelope value v yields about v × phase / 1000 cycles over the whole buffer:
               // with length 22050, phase 1000 and decayTime 440, the base is (int)(440 × 32.768 /
               // 22.05) = 653, and 22050 × 653 / 32768 ≈ 439 cycles.
               phaseBiases[i] = (int)(this.frequencyEnvelope.decayTime * 32.768D / steps);
            }
         }

         int n;
         int j;

         for(n = 0; n < length; ++n) {
            // Envelopes are stepped once per output position n, even while an oscillator's delay
            // has not yet passed, so a delayed oscillator is heard against a later part of the
            // envelopes.
            int frequency = this.frequencyEnvelope.nextSample(length);
            int amplitude = this.amplitudeEnvelope.nextSample(length);
            int vibratoFreq;

            if(this.vibrato != null) {
               vibratoFreq = this.vibrato.nextSample(length);
               int vibratoAmp = this.vibratoDepth.nextSample(length);
               // Vibrato adds a waveform as tall as the vibratoDepth sample, halved, to the
               // frequency sample; vibrato.attackTime picks its shape the same way
               // frequencyEnvelope.attackTime does for the oscillators.
               frequency += this.waveform(vibratoPhase, vibratoAmp, this.vibrato.attackTime) >> 1;
               vibratoPhase += (vibratoFreq * vibratoPhaseStep >> 16) + vibratoPhaseBase;
            }

            if(this.tremolo != null) {
               // vibratoFreq and j are reused here to hold the tremolo rate and depth samples.
               vibratoFreq = this.tremolo.nextSample(length);
               j = this.tremoloDepth.nextSample(length);
               // The halved tremolo waveform is offset by 0x8000 and used as a Q15 gain: a zero
               // waveform gives 32768 and leaves amplitude unchanged, positive values raise it and
               // negative values lower it.
               amplitude = amplitude * ((this.waveform(tremoloPhase, j, this.tremolo.attackTime) >> 1) + '\u8000') >> 15;
               tremoloPhase += (vibratoFreq * tremoloPhaseStep >> 16) + tremoloPhaseBase;
            }

            // vibratoFreq is reused again, now as the oscillator index.
            for(vibratoFreq = 0; vibratoFreq < 5; ++vibratoFreq) {
               if(this.oscillatorVolumes[vibratoFreq] != 0) {
                  // Output lands delaySamples ahead of n; once that passes length the oscillator
                  // neither writes nor advances its phase.
                  j = delaySamples[vibratoFreq] + n;

                  if(j < length) {
                     // Gain is amplitude × volumes >> 15, and all oscillators add into the same
                     // slot.
                     samples[j] += this.waveform(phases[vibratoFreq], amplitude * volumes[vibratoFreq] >> 15, this.frequencyEnvelope.attackTime);
                     // The phase is never wrapped here, because waveform reduces it with & 0x7fff.
                     phases[vibratoFreq] += (frequency * phaseSteps[vibratoFreq] >> 16) + phaseBiases[vibratoFreq];
                  }
               }
            }
         }

         // The gate toggles between muted and open runs: a counter grows by 256 per sample, and
         // when it reaches the current threshold it resets to 0 and the state flips. Output starts
         // muted.
         if(this.gate != null) {
            this.gate.clearState();
            this.gateDepth.clearState();
            n = 0;
            boolean gateOpen = false;
            boolean muted = true;

            for(j = 0; j < length; ++j) {
               int thresholdEnvelope = this.gate.nextSample(length);
               int maxThreshold = this.gateDepth.nextSample(length);
               int threshold;

               if(muted) {
                  // While muted the threshold comes from gate's own sample and while open from
                  // gateDepth's; both add the decayTime-to-releaseTime range, times the sample and
                  // shifted right by 8, to decayTime. A threshold of 2560 flips the state on the
                  // 10th sample.
                  threshold = this.gate.decayTime + ((this.gate.releaseTime - this.gate.decayTime) * thresholdEnvelope >> 8);
               } else {
                  threshold = this.gate.decayTime + ((this.gate.releaseTime - this.gate.decayTime) * maxThreshold >> 8);
               }

               n += 256;

               if(n >= threshold) {
                  n = 0;
                  muted = !muted;
               }

               // Muting zeroes samples that the oscillators already summed, so the gate applies to
               // the mixed signal.
               if(muted) {
                  samples[j] = 0;
               }
            }
         }

         // The echo runs forward in place, so samples[j - n] already includes earlier echoes: with
         // reverbVolume 50 a sound repeats at half level after one delay, a quarter after two, and
         // so on.
         if(this.reverbDelay > 0 && this.reverbVolume > 0) {
            // A delay that rounds to 0 samples just scales each sample by 1 + reverbVolume / 100,
            // and a delay of length or more adds nothing.
            n = (int)((double)this.reverbDelay * steps);

            for(j = n; j < length; ++j) {
               samples[j] += samples[j - n] * this.reverbVolume / 100;
            }
         }

         // computeCoefficients returns the tap count for its side: j feed-forward taps over the
         // input and step_ feedback taps over earlier output, with the coefficients and gainFixed
         // left in BiquadBank's static fields.
         if(this.filter.orders[0] > 0 || this.filter.orders[1] > 0) {
            this.filterEnvelope.clearState();
            // filterEnvelope is stepped with length + 1, once here and once per filtered sample.
            n = this.filterEnvelope.nextSample(length + 1);
            j = this.filter.computeCoefficients(0, (float)n / 65536.0F);
            int step_ = this.filter.computeCoefficients(1, (float)n / 65536.0F);

            // If the buffer is shorter than both tap counts together, filtering is skipped and the
            // unfiltered buffer goes on to clamping.
            if(length >= j + step_) {
               i = 0;
               // The start-up phase covers the first step_ outputs, capped at length - j, while
               // fewer than step_ earlier outputs exist.
               int count = step_;

               if(step_ > length - j) {
                  count = length - j;
               }

               while(true) {
                  int a;
                  int acc;
                  int fi;

                  // Output i overwrites samples[i], while the input taps read indexes i to i + j,
                  // which are still unfiltered; the output lags the input by j samples, and that
                  // lag is what lets the filter run in place.
                  while(i < count) {
                     // gainFixed weights the newest input, samples[i + j]; each product is taken
                     // in long before the >> 16, so it cannot overflow int.
                     acc = (int)((long)samples[i + j] * BiquadBank.gainFixed >> 16);

                     for(fi = 0; fi < j; ++fi) {
                        acc += (int)((long)samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                     }

                     // Only i feedback taps are used, because only i outputs exist so far.
                     for(fi = 0; fi < i; ++fi) {
                        acc -= (int)((long)samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                     }

                     samples[i] = acc;
                     n = this.filterEnvelope.nextSample(length + 1);
                     ++i;
                  }

                  // After start-up, blocks end at multiples of 128, and the coefficients are
                  // recomputed between blocks from the latest filterEnvelope sample, so the sweep
                  // takes effect once per block.
                  a = 128;

                  while(true) {
                     // Blocks stop at length - j, the last position where samples[i + j] is still
                     // inside the buffer.
                     if(a > length - j) {
                        a = length - j;
                     }

                     while(i < a) {
                        acc = (int)((long)samples[i + j] * BiquadBank.gainFixed >> 16);

                        for(fi = 0; fi < j; ++fi) {
                           acc += (int)((long)samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                        }

                        for(fi = 0; fi < step_; ++fi) {
                           acc -= (int)((long)samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                        }

                        samples[i] = acc;
                        n = this.filterEnvelope.nextSample(length + 1);
                        ++i;
                     }

                     if(i >= length - j) {
                        break;
                     }

                     j = this.filter.computeCoefficients(0, (float)n / 65536.0F);
                     step_ = this.filter.computeCoefficients(1, (float)n / 65536.0F);
                     a += 128;
                  }

                  // In the tail, the last j outputs have fewer than j inputs ahead: fi starts at i
                  // + j - length to skip taps past the end, and the gainFixed term is dropped
                  // because samples[i + j] would lie outside the buffer.
                  while(i < length) {
                     acc = 0;

                     for(fi = i + j - length; fi < j; ++fi) {
                        acc += (int)((long)samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                     }

                     for(fi = 0; fi < step_; ++fi) {
                        acc -= (int)((long)samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                     }

                     samples[i] = acc;
                     n = this.filterEnvelope.nextSample(length + 1);
                     ++i;
                  }
                  // The outer loop always runs once; this break ends it after the tail.
                  break;
               }
            }
         }

         // Clamps to the signed 16-bit range, since mixing, echo and filtering can all exceed it.
         for(n = 0; n < length; ++n) {
            if(samples[n] < -32768) {
               samples[n] = -32768;
            }

            if(samples[n] > 32767) {
               samples[n] = 32767;
            }
         }

         return samples;
      }
   }

   /**
    * Static form of synthesize: it runs the same stages on effect's fields and returns the same
    * shared samples buffer.
    */
   public static int[] synthesizeFrom(SoundEffect2 effect,int length,int phase){
      if(effect == null){
         return effect.synthesizeBuffered(length,length);
      }else{
         ArrayUtil2.clear(samples, 0, length);
         if(phase < 10)
	         return samples;
         // Doubling both arguments keeps steps the same (44100 over 2000 is also 22.05), so every
         // rate and offset scales with the effect's duration.
         double steps = (double)length / ((double)phase + 0.0D);
         effect.frequencyEnvelope.clearState();
         effect.amplitudeEnvelope.clearState();
         int vibratoPhaseStep = 0;
         int vibratoPhaseBase = 0;
         int vibratoPhase = 0;
         if(effect.vibrato != null) {
	          effect.vibrato.clearState();
	          effect.vibratoDepth.clearState();
	          // Example: vibrato decayTime 2 and releaseTime 12 with steps 22.05 give a base of
	          // (int)(65.536 / 22.05) = 2 and a range of (int)(327.68 / 22.05) = 14 phase units
	          // per sample.
	          vibratoPhaseStep = (int)((effect.vibrato.releaseTime - effect.vibrato.decayTime) * 32.768D / steps);
	          vibratoPhaseBase = (int)(effect.vibrato.decayTime * 32.768D / steps);
         }
         int tremoloPhaseStep = 0;
         int tremoloPhaseBase = 0;
         int tremoloPhase = 0;
         if(effect.tremolo != null) {
	          effect.tremolo.clearState();
	          effect.tremoloDepth.clearState();
	          tremoloPhaseStep = (int)((effect.tremolo.releaseTime - effect.tremolo.decayTime) * 32.768D / steps);
	          tremoloPhaseBase = (int)(effect.tremolo.decayTime * 32.768D / steps);
         }
         int i;
         // These are the same five-entry static arrays that synthesize uses.
         for(i = 0; i < 5; ++i) {
            if(effect.oscillatorVolumes[i] != 0) {
               SoundEffect2.phases[i] = 0;
               SoundEffect2.delaySamples[i] = (int)((double)effect.oscillatorDelays[i] * steps);
               // Example: volume 50 becomes (50 << 14) / 100 = 8192.
               SoundEffect2.volumes[i] = (effect.oscillatorVolumes[i] << 14) / 100;
               SoundEffect2.phaseSteps[i] = (int)((effect.frequencyEnvelope.releaseTime - effect.frequencyEnvelope.decayTime) * 32.768D * Math.pow(1.0057929410678534D, (double)effect.pitches[i]) / steps);
               SoundEffect2.phaseBiases[i] = (int)(effect.frequencyEnvelope.decayTime * 32.768D / steps);
            }
         }

         int n;
         int j;
         for(n = 0; n < length; ++n) {
            int frequency = effect.frequencyEnvelope.nextSample(length);
            int amplitude = effect.amplitudeEnvelope.nextSample(length);
            int vibratoFreq;
            int vibratoAmp;
            if(effect.vibrato != null) {
               vibratoFreq = effect.vibrato.nextSample(length);
               vibratoAmp = effect.vibratoDepth.nextSample(length);
               frequency += effect.waveform(vibratoPhase, vibratoAmp, effect.vibrato.attackTime) >> 1;
               vibratoPhase += (vibratoFreq * vibratoPhaseStep >> 16) + vibratoPhaseBase;
            }
            if(effect.tremolo != null) {
               vibratoFreq = effect.tremolo.nextSample(length);
               j = effect.tremoloDepth.nextSample(length);
               amplitude = amplitude * ((effect.waveform(tremoloPhase, j, effect.tremolo.attackTime) >> 1) + '\u8000') >> 15;
               tremoloPhase += (vibratoFreq * tremoloPhaseStep >> 16) + tremoloPhaseBase;
            }
            for(vibratoFreq = 0; vibratoFreq < 5; ++vibratoFreq) {
               if(effect.oscillatorVolumes[vibratoFreq] != 0) {
                  j = SoundEffect2.delaySamples[vibratoFreq] + n;
                  if(j < length) {
                     // An oscillator whose delay pushes j to length or beyond stops contributing,
                     // and its phase stays frozen from then on.
                     SoundEffect2.samples[j] += effect.waveform(SoundEffect2.phases[vibratoFreq], amplitude * SoundEffect2.volumes[vibratoFreq] >> 15, effect.frequencyEnvelope.attackTime);
                     SoundEffect2.phases[vibratoFreq] += (frequency * SoundEffect2.phaseSteps[vibratoFreq] >> 16) + SoundEffect2.phaseBiases[vibratoFreq];
                  }
               }
            }
         }

         // Threshold is recomputed every sample from the envelope that matches the current state,
         // so run lengths can change while the gate is running.
         if(effect.gate != null) {
            effect.gate.clearState();
            effect.gateDepth.clearState();
            n = 0;
            boolean gateOpen = false;
            boolean muted = true;
            for(j = 0; j < length; ++j) {
               int thresholdEnvelope = effect.gate.nextSample(length);
               int maxThreshold = effect.gateDepth.nextSample(length);
               int threshold;
               if(muted) {
                  threshold = effect.gate.decayTime + ((effect.gate.releaseTime - effect.gate.decayTime) * thresholdEnvelope >> 8);
               } else {
                  threshold = effect.gate.decayTime + ((effect.gate.releaseTime - effect.gate.decayTime) * maxThreshold >> 8);
               }

               n += 256;
               if(n >= threshold) {
                  n = 0;
                  muted = !muted;
               }

               if(muted) {
                  SoundEffect2.samples[j] = 0;
               }
            }
         }

         if(effect.reverbDelay > 0 && effect.reverbVolume > 0) {
            // Example: reverbDelay 50 with steps 22.05 gives an echo offset of (int)1102.5 = 1102
            // samples.
            n = (int)((double)effect.reverbDelay * steps);

            for(j = n; j < length; ++j) {
             SoundEffect2.samples[j] += SoundEffect2.samples[j - n] * effect.reverbVolume / 100;
            }
         }

         // n holds the most recent filterEnvelope sample, and it becomes coefficients only at
         // block boundaries.
         if(effect.filter.orders[0] > 0 || effect.filter.orders[1] > 0) {
            effect.filterEnvelope.clearState();
            n = effect.filterEnvelope.nextSample(length + 1);
            j = effect.filter.computeCoefficients(0, (float)n / 65536.0F);
            int step_ = effect.filter.computeCoefficients(1, (float)n / 65536.0F);
            if(length >= j + step_) {
               i = 0;
               int count = step_;
               if(step_ > length - j) {
                  count = length - j;
               }

               while(true) {
                  int a;
                  int acc;
                  int fi;
                  while(i < count) {
                     acc = (int)((long)SoundEffect2.samples[i + j] * BiquadBank.gainFixed >> 16);

                     for(fi = 0; fi < j; ++fi) {
                        acc += (int)((long)SoundEffect2.samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                     }

                     for(fi = 0; fi < i; ++fi) {
                        acc -= (int)((long)SoundEffect2.samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                     }

                     SoundEffect2.samples[i] = acc;
                     n = effect.filterEnvelope.nextSample(length + 1);
                     ++i;
                  }

                  a = 128;

                  while(true) {
                     if(a > length - j) {
                        a = length - j;
                     }

                     while(i < a) {
                        acc = (int)((long)SoundEffect2.samples[i + j] * BiquadBank.gainFixed >> 16);

                        for(fi = 0; fi < j; ++fi) {
                           acc += (int)((long)SoundEffect2.samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                        }

                        for(fi = 0; fi < step_; ++fi) {
                           acc -= (int)((long)SoundEffect2.samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                        }

                        SoundEffect2.samples[i] = acc;
                        n = effect.filterEnvelope.nextSample(length + 1);
                        ++i;
                     }

                     // Reaching length - j ends the blocked phase even partway through a block.
                     if(i >= length - j) {
                        break;
                     }

                     j = effect.filter.computeCoefficients(0, (float)n / 65536.0F);
                     step_ = effect.filter.computeCoefficients(1, (float)n / 65536.0F);
                     a += 128;
                  }

                  while(i < length) {
                     acc = 0;

                     // Example: length 1000, j 3 and i 998 give fi from 1 to 2, which reads
                     // samples[999] and samples[998] and skips the tap at index 1000.
                     for(fi = i + j - length; fi < j; ++fi) {
                        acc += (int)((long)SoundEffect2.samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                     }

                     for(fi = 0; fi < step_; ++fi) {
                        acc -= (int)((long)SoundEffect2.samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                     }

                     SoundEffect2.samples[i] = acc;
                     n = effect.filterEnvelope.nextSample(length + 1);
                     ++i;
                  }
                  break;
               }
            }
         }

         // Clamping comes last, so the returned values fit a signed 16-bit sample.
         for(n = 0; n < length; ++n) {
            if(SoundEffect2.samples[n] < -32768) {
               SoundEffect2.samples[n] = -32768;
            }

            if(SoundEffect2.samples[n] > 32767) {
               SoundEffect2.samples[n] = 32767;
            }
         }

         return SoundEffect2.samples;
    }   
   }

   /**
    * Maps a phase (32768 units per cycle) and a volume to one sample, chosen by type. Type 1 is a
    * square wave, +volume for the first half of the cycle and -volume for the second. Type 2 is a
    * sine, the table value × volume >> 14. Type 3 is a sawtooth rising from -volume to just under
    * +volume. Type 4 is noise, ±volume from noiseTable, with each value held for 2607 phase units.
    * Any other type gives 0.
    */
   final int waveform(int phase, int volume, int type) {
      return type == 1?((phase & 0x7fff) < 16384?volume:-volume):(type == 2?sineTable[phase & 0x7fff] * volume >> 14:(type == 3?((phase & 0x7fff) * volume >> 14) - volume:(type == 4?noiseTable[phase / 2607 & 0x7fff] * volume:0)));
   }

    final int waveformMasked(int phase, int volume, int type) {
        return type == 1?((phase & 0x63495bc8) < -841361850 ? volume:-volume):(type == 2?sineTable[phase & 0x7fff] * volume >> 14:(type == 3?((phase & 0xbc2d4106) * volume >> 14) - volume:(type == 4?noiseTable[phase / 2607 & 0x2e3b9bec] * volume:0)));
    }

    /**
     * Static form of decode for effect: it reads the same fields in the same order.
     */
    public static void decodeFrom(SoundEffect2 effect,PacketBuffer2 buffer) {
        if(effect == null){
            effect.decode(buffer);
        }else{
            effect.frequencyEnvelope = new Envelope();
            Envelope.readEnvelope(effect.frequencyEnvelope,buffer);
            effect.amplitudeEnvelope = new Envelope();
            Envelope.readEnvelope(effect.amplitudeEnvelope,buffer);
            int temp = buffer.readUnsignedByte(1245933882);
            if(temp != 0){
                buffer.position -= 29699747;
                effect.vibrato = new Envelope();
                Envelope.readEnvelope(effect.vibrato,buffer);
                effect.vibratoDepth = new Envelope();
                Envelope.readEnvelope(effect.vibratoDepth,buffer);
            }
            temp = buffer.readUnsignedByte(412357480);
            if(temp != 0){
                buffer.position -= 29699747;
                effect.tremolo = new Envelope();
                Envelope.readEnvelope(effect.tremolo,buffer);
                effect.tremoloDepth = new Envelope();
                Envelope.readEnvelope(effect.tremoloDepth,buffer);
            }
            temp = buffer.readUnsignedByte(1946290588);
            if(temp != 0){
                buffer.position -= 29699747;
                effect.gate = new Envelope();
                Envelope.readEnvelope(effect.gate,buffer);
                effect.gateDepth = new Envelope();
                Envelope.readEnvelope(effect.gateDepth,buffer);
            }
            for(int i = 0;i < 10;i++){
                int yq = PacketBuffer2.readSmartRaw(buffer,-151199825);
                if(yq == 0)
                    break;
                effect.oscillatorVolumes[i] = yq;
                effect.pitches[i] = buffer.readSmartOffset(-457592274);
                effect.oscillatorDelays[i] = PacketBuffer2.readSmartRaw(buffer,-14865425);                
            }
            effect.reverbDelay = PacketBuffer2.readSmartRaw(buffer,-223108095);
            effect.reverbVolume = PacketBuffer2.readSmartRaw(buffer,-462348294);
            effect.loopStart = buffer.readUnsignedShort(-813009461);
            effect.loopEnd = buffer.readUnsignedShort(-1491239490);
            effect.filter = new BiquadBank();
            effect.filterEnvelope = new Envelope();
            effect.filter.decodeConfig(buffer,effect.filterEnvelope);            
        }
    }

    /**
     * For a non-null ref, detaches it through both LinkedNode3.unlink and its own unlink, then
     * adds its key2 to cache.size; a null ref leaves the cache unchanged.
     */
    public static void accumulate(MemoryCache cache,CachedReference ref){
        if(cache == null){
            cache.reset();
        }else if(ref != null){  
            LinkedNode3.unlink(ref);
            ref.unlink();
            cache.size += ref.key2;            
        }
    }

   /**
    * Renders through the same stage order as synthesize on this instance's fields and returns the
    * shared samples buffer.
    */
   final int[] synthesizeCopy(int length,int phase) {
      ArrayUtil2.clear(samples, 0, length);

      if(phase < 10) {
         return samples;
      } else {
         double steps = (double)length / ((double)phase + 0.0D);
         this.frequencyEnvelope.clearState();
         this.amplitudeEnvelope.clearState();
         int vibratoPhaseStep = 0;
         int vibratoPhaseBase = 0;
         int vibratoPhase = 0;

         if(this.vibrato != null) {
            this.vibrato.clearState();
            this.vibratoDepth.clearState();
            vibratoPhaseStep = (int)((this.vibrato.releaseTime - this.vibrato.decayTime) * 32.768D / steps);
            vibratoPhaseBase = (int)(this.vibrato.decayTime * 32.768D / steps);
         }

         int tremoloPhaseStep = 0;
         int tremoloPhaseBase = 0;
         int tremoloPhase = 0;

         if(this.tremolo != null) {
            this.tremolo.clearState();
            this.tremoloDepth.clearState();
            tremoloPhaseStep = (int)((this.tremolo.releaseTime - this.tremolo.decayTime) * 32.768D / steps);
            tremoloPhaseBase = (int)(this.tremolo.decayTime * 32.768D / steps);
         }

         int i;

         for(i = 0; i < 5; ++i) {
            if(this.oscillatorVolumes[i] != 0) {
               phases[i] = 0;
               delaySamples[i] = (int)((double)this.oscillatorDelays[i] * steps);
               volumes[i] = (this.oscillatorVolumes[i] << 14) / 100;
               phaseSteps[i] = (int)((this.frequencyEnvelope.releaseTime - this.frequencyEnvelope.decayTime) * 32.768D * Math.pow(1.0057929410678534D, (double)this.pitches[i]) / steps);
               phaseBiases[i] = (int)(this.frequencyEnvelope.decayTime * 32.768D / steps);
            }
         }

         int n;
         int j;

         for(n = 0; n < length; ++n) {
            int frequency = this.frequencyEnvelope.nextSample(length);
            int amplitude = this.amplitudeEnvelope.nextSample(length);
            int vibratoFreq;

            if(this.vibrato != null) {
               vibratoFreq = this.vibrato.nextSample(length);
               int vibratoAmp = this.vibratoDepth.nextSample(length);
               // Example: a vibrato waveform value of 2000 raises this sample's frequency value by
               // 1000.
               frequency += this.waveform(vibratoPhase, vibratoAmp, this.vibrato.attackTime) >> 1;
               vibratoPhase += (vibratoFreq * vibratoPhaseStep >> 16) + vibratoPhaseBase;
            }

            if(this.tremolo != null) {
               vibratoFreq = this.tremolo.nextSample(length);
               j = this.tremoloDepth.nextSample(length);
               // Example: a tremolo waveform of -16384 halves to -8192 and gives a gain of 24576 /
               // 32768, so amplitude drops to three quarters.
               amplitude = amplitude * ((this.waveform(tremoloPhase, j, this.tremolo.attackTime) >> 1) + '\u8000') >> 15;
               tremoloPhase += (vibratoFreq * tremoloPhaseStep >> 16) + tremoloPhaseBase;
            }

            for(vibratoFreq = 0; vibratoFreq < 5; ++vibratoFreq) {
               if(this.oscillatorVolumes[vibratoFreq] != 0) {
                  // Example: with delaySamples 2205, output for n = 0 lands in samples[2205], and
                  // the last write happens at n = length - 2206.
                  j = delaySamples[vibratoFreq] + n;

                  if(j < length) {
                     samples[j] += this.waveform(phases[vibratoFreq], amplitude * volumes[vibratoFreq] >> 15, this.frequencyEnvelope.attackTime);
                     phases[vibratoFreq] += (frequency * phaseSteps[vibratoFreq] >> 16) + phaseBiases[vibratoFreq];
                  }
               }
            }
         }

         if(this.gate != null) {
            this.gate.clearState();
            this.gateDepth.clearState();
            n = 0;
            boolean gateOpen = false;
            boolean muted = true;

            for(j = 0; j < length; ++j) {
               int thresholdEnvelope = this.gate.nextSample(length);
               int maxThreshold = this.gateDepth.nextSample(length);
               int threshold;

               if(muted) {
                  threshold = this.gate.decayTime + ((this.gate.releaseTime - this.gate.decayTime) * thresholdEnvelope >> 8);
               } else {
                  threshold = this.gate.decayTime + ((this.gate.releaseTime - this.gate.decayTime) * maxThreshold >> 8);
               }

               // The counter restarts from 0 after each flip, so a fixed threshold of 1000 gives
               // runs of 4 samples (768 is still below 1000, 1024 is not).
               n += 256;

               if(n >= threshold) {
                  n = 0;
                  muted = !muted;
               }

               if(muted) {
                  samples[j] = 0;
               }
            }
         }

         if(this.reverbDelay > 0 && this.reverbVolume > 0) {
            n = (int)((double)this.reverbDelay * steps);

            for(j = n; j < length; ++j) {
               // Integer division truncates each echo toward zero, so small echoed values become
               // 0.
               samples[j] += samples[j - n] * this.reverbVolume / 100;
            }
         }

         if(this.filter.orders[0] > 0 || this.filter.orders[1] > 0) {
            this.filterEnvelope.clearState();
            n = this.filterEnvelope.nextSample(length + 1);
            j = this.filter.computeCoefficients(0, (float)n / 65536.0F);
            int step_ = this.filter.computeCoefficients(1, (float)n / 65536.0F);

            if(length >= j + step_) {
               i = 0;
               int count = step_;

               if(step_ > length - j) {
                  count = length - j;
               }

               while(true) {
                  int a;
                  int acc;
                  int fi;

                  while(i < count) {
                     acc = (int)((long)samples[i + j] * BiquadBank.gainFixed >> 16);

                     for(fi = 0; fi < j; ++fi) {
                        acc += (int)((long)samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                     }

                     for(fi = 0; fi < i; ++fi) {
                        acc -= (int)((long)samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                     }

                     samples[i] = acc;
                     n = this.filterEnvelope.nextSample(length + 1);
                     ++i;
                  }

                  a = 128;

                  while(true) {
                     if(a > length - j) {
                        a = length - j;
                     }

                     while(i < a) {
                        acc = (int)((long)samples[i + j] * BiquadBank.gainFixed >> 16);

                        for(fi = 0; fi < j; ++fi) {
                           acc += (int)((long)samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                        }

                        for(fi = 0; fi < step_; ++fi) {
                           acc -= (int)((long)samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                        }

                        samples[i] = acc;
                        n = this.filterEnvelope.nextSample(length + 1);
                        ++i;
                     }

                     if(i >= length - j) {
                        break;
                     }

                     // Within a block every sample uses one coefficient set.
                     j = this.filter.computeCoefficients(0, (float)n / 65536.0F);
                     step_ = this.filter.computeCoefficients(1, (float)n / 65536.0F);
                     a += 128;
                  }

                  while(i < length) {
                     acc = 0;

                     for(fi = i + j - length; fi < j; ++fi) {
                        acc += (int)((long)samples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                     }

                     for(fi = 0; fi < step_; ++fi) {
                        acc -= (int)((long)samples[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                     }

                     samples[i] = acc;
                     n = this.filterEnvelope.nextSample(length + 1);
                     ++i;
                  }
                  break;
               }
            }
         }

         for(n = 0; n < length; ++n) {
            if(samples[n] < -32768) {
               samples[n] = -32768;
            }

            if(samples[n] > 32767) {
               samples[n] = 32767;
            }
         }

         return samples;
      }
   }

   /**
    * Reads parameters in a fixed order that must match the data. First come the frequency and
    * amplitude envelopes. Next come three flag bytes, each followed, when non-zero, by an envelope
    * pair for vibrato, tremolo and gate in that order. Then come oscillator entries of volume,
    * pitch and delay, then reverb delay, reverb volume, loopStart, loopEnd and the filter
    * configuration with its envelope.
    */
   final void decode(PacketBuffer2 buffer) {
      this.frequencyEnvelope = new Envelope();
      Envelope.readEnvelope(this.frequencyEnvelope, buffer);
      this.amplitudeEnvelope = new Envelope();
      Envelope.readEnvelope(this.amplitudeEnvelope, buffer);
      int temp = buffer.readUnsignedByte(1647818658);
      // A zero flag leaves the pair's fields untouched; on a new instance they stay null, and
      // synthesis skips that stage.
      if(temp != 0) {
         buffer.position -= 29699747;
         this.vibrato = new Envelope();
         Envelope.readEnvelope(this.vibrato, buffer);
         this.vibratoDepth = new Envelope();
         Envelope.readEnvelope(this.vibratoDepth, buffer);
      }
      temp = buffer.readUnsignedByte(-535458123);
      if(temp != 0) {
         buffer.position -= 29699747;
         this.tremolo = new Envelope();
         Envelope.readEnvelope(this.tremolo, buffer);
         this.tremoloDepth = new Envelope();
         Envelope.readEnvelope(this.tremoloDepth, buffer);
      }
      temp = buffer.readUnsignedByte(622709167);
      if(temp != 0) {
         buffer.position -= 29699747;
         this.gate = new Envelope();
         Envelope.readEnvelope(this.gate, buffer);
         this.gateDepth = new Envelope();
         Envelope.readEnvelope(this.gateDepth, buffer);
      }
      for(int i = 0; i < 10; i++) {
         // A zero volume ends the oscillator list, and no pitch or delay is read for that entry.
         int yq = PacketBuffer2.readSmartRaw(buffer,952554610);
         if(yq == 0)
            break;
         this.oscillatorVolumes[i] = yq;
         this.pitches[i] = buffer.readSmartOffset(-1551809678);
         this.oscillatorDelays[i] = PacketBuffer2.readSmartRaw(buffer,-619637280);
      }
      this.reverbDelay = PacketBuffer2.readSmartRaw(buffer,-123536552);
      this.reverbVolume = PacketBuffer2.readSmartRaw(buffer,1259356721);
      // loopStart and loopEnd are each read as an unsigned short, which replaces loopStart's
      // default of 500.
      this.loopStart = buffer.readUnsignedShort(-2026370452);
      this.loopEnd = buffer.readUnsignedShort(-150509100);
      // Each decode creates a new BiquadBank and filter envelope, and decodeConfig fills both from
      // the bytes that follow.
      this.filter = new BiquadBank();
      this.filterEnvelope = new Envelope();
      this.filter.decodeConfig(buffer, this.filterEnvelope);
   }

   /**
    * pitches and oscillatorDelays start as five zeros, like oscillatorVolumes. reverbVolume starts
    * at 100, but the echo stays off while reverbDelay is 0. All envelopes and the filter stay null
    * until decode runs.
    */
   SoundEffect2() {
      this.pitches = new int[]{0, 0, 0, 0, 0};
      this.oscillatorDelays = new int[]{0, 0, 0, 0, 0};
      this.reverbDelay = 0;
      this.reverbVolume = 100;
   }
   
   /**
    * Applies the same shape selection as waveform, with amplitude as the volume; the result
    * depends only on phase, amplitude and type.
    */
   public static int waveformFrom(SoundEffect2 effect,int phase,int amplitude,int type){
      if(effect == null){
         effect.waveformMasked(phase, phase, phase);
      }
      return type == 1?((phase & 0x7fff) < 16384?amplitude:-amplitude):(type == 2?sineTable[phase & 0x7fff] * amplitude >> 14:(type == 3?((phase & 0x7fff) * amplitude >> 14) - amplitude:(type == 4?noiseTable[phase / 2607 & 0x7fff] * amplitude:0)));
   }

   /**
    * Returns the shared samples buffer on both exits; a phase below 10 returns before any envelope
    * is stepped.
    */
   final int[] synthesizeBuffered(int length,int phase) {
      ArrayUtil2.clear(delaySamples, 0, length);
      if(phase < 10)
	      return samples;
      double steps = (double)length / ((double)phase + 0.0D);
      vibratoDepth.resetState();
      gate.clearState();
      int vibratoPhaseStep = 0;
      int vibratoPhaseBase = 0;
      int vibratoPhase = 0;
      if(vibratoDepth != null) {
	      amplitudeEnvelope.clearState();
	      amplitudeEnvelope.clearState();
	      vibratoPhaseStep = (int)((filterEnvelope.decayTime - frequencyEnvelope.stepSlope) * 32.768D / steps);
	      vibratoPhaseBase = (int)(gate.releaseTime * 32.768D / steps);
      }
      int tremoloPhaseStep = 0;
      int tremoloPhaseBase = 0;
      int tremoloPhase = 0;
      if(gateDepth != null) {
	      vibratoDepth.clearState();
	      vibratoDepth.resetState();
	      tremoloPhaseStep = (int)((vibratoDepth.stepSlope - gate.decayTime) * 32.768D / steps);
	      tremoloPhaseBase = (int)(vibratoDepth.currentLevel * 32.768D / steps);
      }
      int i;
      for(i = 0; i < 5; ++i) {
         if(oscillatorDelays[i] != 0) {
            volumes[i] = 0;
            phaseSteps[i] = (int)((double)oscillatorDelays[i] * steps);
            phaseBiases[i] = (oscillatorDelays[i] << 14) / 100;
            phases[i] = (int)((filterEnvelope.stepSlope - gate.segmentIndex) * 32.768D * Math.pow(1.0057929410678534D, (double)oscillatorVolumes[i]) / steps);
            volumes[i] = (int)(filterEnvelope.releaseTime * 32.768D / steps);
         }
      }
      int n;
      int j;
      for(n = 0; n < length; ++n) {
         int frequency = vibratoDepth.nextSample(length);
         int scaled = vibratoDepth.nextSampleScaled(length);
         if(gate != null) {
	         int scaledVibrato = tremoloDepth.nextSampleScaled(length);
	         frequency += waveform(vibratoPhase, gate.nextSample(length), gateDepth.attackTime) >> 1;
	         vibratoPhase += (scaledVibrato * vibratoPhaseStep >> 16) + vibratoPhaseBase;
         }
         if(vibrato != null) {
	         int scaledVibrato = vibrato.nextSampleScaled(length);
	         scaled = scaled * ((waveform(tremoloPhase, tremolo.nextSample(length), vibratoDepth.decayTime) >> 1) + '\u8000') >> 15;
	         tremoloPhase += (scaledVibrato * tremoloPhaseStep >> 16) + tremoloPhaseBase;
         }
         for(int j_ = 0; j_ < 5; ++j_) {
            if(oscillatorVolumes[j_] != 0) {
               int i_ = n + samples[j_];
               if(i_ < length) {
                  noiseTable[i_] += waveformMasked(samples[j_], scaled * delaySamples[j_] >> 15, gateDepth.segmentIndex);
                  noiseTable[j_] += (frequency * phases[j_] >> 16) + phases[j_];
               }
            }
         }
      }
      if(gate != null) {
	      vibratoDepth.resetState();
	      gate.resetState();
	      n = 0;
	      boolean gateOpen = false;
	      boolean muted = true;
	      for(j = 0; j < length; ++j) {
            int thresholdEnvelope = frequencyEnvelope.nextSample(length);
            int maxThreshold = amplitudeEnvelope.nextSampleScaled(length);
            int threshold;
            if(muted) {
               threshold = amplitudeEnvelope.segmentIndex + ((amplitudeEnvelope.segmentCount - frequencyEnvelope.currentLevel) * thresholdEnvelope >> 8);
            } else {
               threshold = filterEnvelope.decayTime + ((filterEnvelope.attackTime - frequencyEnvelope.currentLevel) * maxThreshold >> 8);
            }

            n += 256;
            if(n >= threshold) {
               n = 0;
               muted = !muted;
            }

            if(muted) {
	            volumes[j] = 0;
            }
	      }
      }
      if(reverbDelay > 0 && loopEnd > 0) {
	      n = (int)((double)reverbVolume * steps);
         for(j = n; j < length; ++j) {
            volumes[j] += phaseBiases[j - n] * loopEnd / 100;
         }
      }
      if(filter.levels[0] > 0 || filter.levels[1] > 0) {
         frequencyEnvelope.clearState();
         n = filterEnvelope.nextSampleScaled(length + 1);
         j = filter.computeCoefficients(0, (float)n / 65536.0F);
         int step_ = filter.computeCoefficients(1, (float)n / 65536.0F);
         if(length >= j + step_) {
            i = 0;
	         int count = step_;
	         if(step_ > length - j) {
		         count = length - j;
	         }

	         while(true) {
               int a;
               int acc;
               int fi;
               while(i < count) {
                  acc = (int)((long)phaseSteps[i + j] * BiquadBank.gainFixed >> 16);

                  for(fi = 0; fi < j; ++fi) {
                     acc += (int)((long)phaseSteps[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                  }

                  for(fi = 0; fi < i; ++fi) {
                     acc -= (int)((long)phaseBiases[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                  }

                  phaseBiases[i] = acc;
                  n = gate.nextSample(length + 1);
                  ++i;
               }

               a = 128;

               while(true) {
                  if(a > length - j) {
                     a = length - j;
                  }

                  while(i < a) {
                     acc = (int)((long)delaySamples[i + j] * BiquadBank.gainFixed >> 16);

                     for(fi = 0; fi < j; ++fi) {
                        acc += (int)((long)delaySamples[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
                     }

                     for(fi = 0; fi < step_; ++fi) {
                        acc -= (int)((long)sineTable[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
                     }

                     phaseSteps[i] = acc;
                     n = amplitudeEnvelope.nextSample(length + 1);
                     ++i;
                  }

                  if(i >= length - j) {
                     break;
                  }

                  j = filter.recomputeCoefficients(0, (float)n / 65536.0F);
                  step_ = filter.recomputeCoefficients(1, (float)n / 65536.0F);
                  a += 128;
               }

	            while(i < length) {
	               acc = 0;

	               for(fi = i + j - length; fi < j; ++fi) {
		               acc += (int)((long)noiseTable[i + j - 1 - fi] * (long)BiquadBank.coefficients[0][fi] >> 16);
	               }

	               for(fi = 0; fi < step_; ++fi) {
		               acc -= (int)((long)sineTable[i - 1 - fi] * (long)BiquadBank.coefficients[1][fi] >> 16);
	               }

		            phases[i] = acc;
		            tremolo.nextSample(length + 1);
		            ++i;
	            }
               break;
            }
         }
      }
      for(n = 0; n < length; ++n) {
         if(phases[n] < -32768) {
            delaySamples[n] = -32768;
         }

         if(delaySamples[n] > 32767) {
            delaySamples[n] = 32767;
         }
      }
      return samples;
   }
}
