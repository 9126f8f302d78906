// The example host: a plain stand-in that does Fabric Loader's and Minecraft's part for this mod
// and no more. It reads fabric.mod.json, applies the head injections of the mixins that its mixin
// configs list, runs the main and client entrypoints, creates a game with a level and a player,
// then runs one command a line from standard input, each followed by one client tick.
package host;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class ExampleHost {
    private static final String USAGE = "Commands: key F6|F7|ESC, click TEXT, type N TEXT, pos X Y Z, target X Y Z, biome ID, f3, "
            + "seed X Y Z, shot FILE";
    private static final Map<String, List<Head>> HEADS = new HashMap<>();

    private final Minecraft minecraft = new Minecraft();
    private final DebugScreenOverlay overlay = new DebugScreenOverlay(minecraft);
    private final BlockBehaviour.BlockStateBase blockState = new BlockBehaviour.BlockStateBase();

    /** A mixin handler run at the head of a target method, on the mixin's instance for the target. */
    private record Head(Method handler, Constructor<?> mixin, boolean modifiesArgument, Map<Object, Object> instances) {
    }

    public ExampleHost(Path gameDir) throws Exception {
        FabricLoader.start(gameDir);
        JsonObject mod = readJson("fabric.mod.json");
        JsonObject lang = readJson("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
        // Language strings come only from the mod's en_us.json here; Minecraft loads them from
        // resource packs for the chosen language.
        lang.entrySet().forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
        // Each mixins entry must be a plain string here, while Fabric Loader also accepts an
        // object naming the config and its environment.
        for (JsonElement config : mod.getAsJsonArray("mixins")) applyMixins(readJson(config.getAsString()));

        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(client.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer();
        for (KeyMapping key : KeyMappingHelper.registered()) {
            System.out.println("[Keys] " + key.getCategory().label().getString() + ": "
                    + Component.translatable(key.getName()).getString() + " = F" + (key.getKey() - GLFW.GLFW_KEY_F1 + 1));
        }
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length == 2 && args[0].equals("--gameDir") ? args[1] : "run");
        ExampleHost host = new ExampleHost(gameDir);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) host.command(line);
    }

    /** Runs one command, then one client tick. */
    public void command(String line) throws IOException {
        String[] words = line.split(" ", 3);
        try {
            switch (words[0]) {
                case "key" -> key(words[1]);
                case "click" -> widget(Button.class, line.substring(6), 1).onPress();
                case "type" -> widget(EditBox.class, "", Integer.parseInt(words[1])).setValue(words.length > 2 ? words[2] : "");
                case "pos" -> minecraft.player.setPos(number(line, 1), number(line, 2), number(line, 3));
                case "target" -> minecraft.hitResult = block(line);
                case "biome" -> minecraft.level.biome = words[1];
                case "f3" -> {
                    BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, BufferedImage.TYPE_INT_RGB);
                    overlay.extractRenderState(new GuiGraphicsExtractor(image, 1)).forEach(text -> System.out.println("[F3] " + text));
                }
                case "seed" -> System.out.println("[Seed] " + blockState.getSeed(block(line)));
                case "shot" -> shot(words[1]);
                default -> System.out.println(USAGE);
            }
        } catch (IndexOutOfBoundsException | NumberFormatException | NoSuchElementException e) {
            System.out.println(USAGE);
        }
        // One tick runs after each command, even a failed one; Minecraft ticks on its own timer,
        // twenty times a second, whatever the input.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    private void key(String name) {
        if (name.equals("ESC")) {
            if (minecraft.screen != null) minecraft.screen.onClose();
            return;
        }
        if (!name.matches("F\\d+")) throw new NoSuchElementException(name);
        int code = GLFW.GLFW_KEY_F1 + Integer.parseInt(name.substring(1)) - 1;
        for (KeyMapping key : KeyMappingHelper.registered()) {
            if (key.getKey() == code) key.click();
        }
    }

    /** The n-th widget of a type on the open screen whose label starts with prefix. */
    private <T extends AbstractWidget> T widget(Class<T> type, String prefix, int n) {
        if (minecraft.screen == null) throw new NoSuchElementException("no screen");
        return minecraft.screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(widget -> widget.getMessage().getString().startsWith(prefix))
                .skip(n - 1).findFirst().orElseThrow();
    }

    private static double number(String line, int index) {
        return Double.parseDouble(line.split(" ")[index]);
    }

    private static BlockPos block(String line) {
        return BlockPos.containing(number(line, 1), number(line, 2), number(line, 3));
    }

    private void shot(String file) throws IOException {
        if (minecraft.screen == null) throw new NoSuchElementException("no screen");
        BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH * 2, Minecraft.GUI_HEIGHT * 2, BufferedImage.TYPE_INT_RGB);
        minecraft.screen.extractRenderState(new GuiGraphicsExtractor(image, 2), 0, 0, 0);
        ImageIO.write(image, "png", Path.of(file).toFile());
        System.out.println("[Shot] " + file);
    }

    private static JsonObject readJson(String resource) throws IOException {
        InputStream stream = ExampleHost.class.getClassLoader().getResourceAsStream(resource);
        if (stream == null) throw new IOException("Missing resource " + resource);
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Registers each @Inject and argument @ModifyVariable handler of the listed client mixins at the
     * head of its target method, as Mixin would apply it; an injection at any other point, or one
     * whose target method is missing, fails here.
     */
    private static void applyMixins(JsonObject config) throws Exception {
        // Only the config's client list is read, while Mixin also applies the classes listed under
        // mixins and server.
        for (JsonElement name : config.getAsJsonArray("client")) {
            String className = config.get("package").getAsString() + "." + name.getAsString();
            ClassNode node = new ClassNode();
            try (InputStream bytes = ExampleHost.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
                new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
            }
            AnnotationNode annotation = node.invisibleAnnotations.stream()
                    .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElseThrow();
            Class<?> target = Class.forName(((Type) ((List<?>) annotation.values.get(1)).get(0)).getClassName());
            Class<?> mixin = Class.forName(className);
            Constructor<?> constructor = constructor(mixin);
            Map<Object, Object> instances = new WeakHashMap<>();
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                ModifyVariable modify = handler.getAnnotation(ModifyVariable.class);
                if (inject == null && modify == null) continue;
                String[] methods = inject != null ? inject.method() : modify.method();
                At at = inject != null ? inject.at()[0] : modify.at();
                if (!at.value().equals("HEAD")) throw new IllegalStateException("Only HEAD injections are applied: " + handler);
                handler.setAccessible(true);
                for (String method : methods) {
                    if (Arrays.stream(target.getDeclaredMethods()).noneMatch(candidate -> candidate.getName().equals(method))) {
                        throw new IllegalStateException("No target " + method + " in " + target.getName() + " for " + handler);
                    }
                    HEADS.computeIfAbsent(target.getName() + "." + method, key -> new ArrayList<>())
                            .add(new Head(handler, constructor, modify != null, instances));
                }
            }
        }
    }

    /**
     * Mixin merges a mixin into its target and never instantiates it; here its handlers run on an
     * instance of their own, so an abstract mixin gets an empty concrete subclass in its package.
     */
    private static Constructor<?> constructor(Class<?> mixin) throws Exception {
        Class<?> type = mixin;
        if (Modifier.isAbstract(mixin.getModifiers())) {
            String name = Type.getInternalName(mixin);
            ClassWriter writer = new ClassWriter(0);
            writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name + "$Applied", null, name, null);
            MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
            init.visitVarInsn(Opcodes.ALOAD, 0);
            init.visitMethodInsn(Opcodes.INVOKESPECIAL, name, "<init>", "()V", false);
            init.visitInsn(Opcodes.RETURN);
            init.visitMaxs(1, 1);
            writer.visitEnd();
            type = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray());
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor;
    }

    /**
     * Called by the stand-ins at the head of a method that mixins may target: runs the handlers
     * registered there and gives back the arguments, as argument modifiers left them.
     */
    public static Object[] head(Object target, String method, Object... args) {
        for (Head head : HEADS.getOrDefault(target.getClass().getName() + "." + method, List.of())) {
            try {
                // Mixin puts a mixin's fields in the target object itself; here each target object
                // gets a mixin instance of its own, kept in a weak map keyed by that object, so
                // the fields persist across calls on it.
                Object instance = head.instances().get(target);
                if (instance == null) head.instances().put(target, instance = head.mixin().newInstance());
                if (head.modifiesArgument()) {
                    Class<?> type = head.handler().getParameterTypes()[0];
                    for (int i = 0; i < args.length; i++) {
                        if (type.isInstance(args[i])) {
                            args[i] = head.handler().invoke(instance, args[i]);
                            break;
                        }
                    }
                } else {
                    Object[] withCallback = Arrays.copyOf(args, args.length + 1);
                    // The callback is never cancellable and is not checked after the call, so a
                    // handler cannot end the target method early as a cancellable Mixin injection
                    // can.
                    withCallback[args.length] = new CallbackInfo(method, false);
                    head.handler().invoke(instance, withCallback);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler failed: " + head.handler(), e);
            }
        }
        return args;
    }
}
