// Part of the stand-in host (not Forge's loader): a Java agent that boots the real Mixin library and
// applies the mod's mixin config to classes as they load.
package host.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

public final class MixinAgent {
    private MixinAgent() {}

    /** The argument names the mixin configs, comma separated. */
    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        // Always CLIENT here; Forge's loader takes the side from the launch instead.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : (args == null || args.isBlank() ? "finger_bearer.mixins.json" : args).split(",")) Mixins.addConfiguration(config.trim());
        MixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.instance.transformerFactory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || redefined != null || name == null) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable error) {
                    // The JVM drops a transformer's exception silently and loads the class un-mixed.
                    System.err.println("Mixin failed on " + name + ": " + error);
                    error.printStackTrace();
                    return null;
                }
            }
        });
    }
}
