/*
 * Defines a tome that is charged by right-clicking and then absorbed for an ability. Each
 * server-side use while uncharged spends 100 mana from the player's Iron's Spellbooks magic data
 * and adds 50 to the charge component, which is capped at 1000, so twenty uses from empty activate
 * it. Once activated, a use grants the mind codex ability through MindCodexHelper, syncs it to the
 * client and consumes the tome, unless the player already has it. The charge also decides the
 * tooltip lines and the enchantment glint, and createTomeOfMind builds the uncharged, dyed stack
 * that the ritual spawns.
 */
package com.belnolin.item;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.util.MindCodexHelper;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.Level;

public class TomeOfMindItem extends Item {

    /**
     * Packed RGB colour that createTomeOfMind stores as the stack's dyed colour.
     */
    private static final int MAGICAL_BLUE = 0x4A90D9;
    
    private static final int MAX_CHARGE = 1000;
    private static final int CHARGE_PER_USE = 50;
    private static final int MANA_COST_PER_USE = 100;

    public TomeOfMindItem(Properties properties) {
        super(properties);
    }


    /**
     * A stack without the component reads as 0, so a fresh tome starts uncharged.
     */
    private static int getCharge(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.CHARGE, 0);
    }

    /**
     * Clamps before storing; for example, 980 plus 50 is stored as 1000.
     */
    private static void setCharge(ItemStack stack, int charge) {
        stack.set(ModDataComponents.CHARGE, Math.min(charge, MAX_CHARGE));
    }

    public static boolean isActivated(ItemStack stack) {
        return getCharge(stack) >= MAX_CHARGE;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (isActivated(stack)) {

            // The client only reports success; the ability grant and the consumption happen on the
            // server.
            if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer)) {
                return InteractionResultHolder.success(stack);
            }
            
            // Failing here leaves the tome in the hand, still charged.
            if (MindCodexHelper.hasAbility(serverPlayer)) {
                serverPlayer.sendSystemMessage(
                        Component.translatable("belnolin.tome.already_has_ability")
                                .withStyle(ChatFormatting.RED), true);
                return InteractionResultHolder.fail(stack);
            }

            MindCodexData data = MindCodexHelper.getData(serverPlayer);
            data.grant();
            MindCodexHelper.syncToClient(serverPlayer);

            serverPlayer.sendSystemMessage(
                    Component.translatable("belnolin.tome.absorbed")
                            .withStyle(ChatFormatting.LIGHT_PURPLE), true);

            // The returned stack replaces the held one; since the tome stacks to one, the shrunk
            // copy is empty and the tome is gone.
            ItemStack result = stack.copy();
            result.shrink(1);
            return InteractionResultHolder.success(result);
        }

        if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }

        MagicData magicData = MagicData.getPlayerMagicData(serverPlayer);

        // Checking before deducting means this use never drives mana below zero.
        if (magicData.getMana() < MANA_COST_PER_USE) {
            serverPlayer.sendSystemMessage(
                    Component.translatable("belnolin.tome.not_enough_mana")
                            .withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(stack);
        }

        magicData.setMana(magicData.getMana() - MANA_COST_PER_USE);

        // Example: a charge of 450 becomes 500, and the message shows 50%.
        int newCharge = getCharge(stack) + CHARGE_PER_USE;
        setCharge(stack, newCharge);

        int chargePercent = (newCharge * 100) / MAX_CHARGE;
        serverPlayer.sendSystemMessage(
                Component.translatable("belnolin.tome.charging", chargePercent)
                        .withStyle(ChatFormatting.AQUA), true);

        // This checks the value just stored, so the message appears on the use that reaches 1000.
        if (isActivated(stack)) {
            serverPlayer.sendSystemMessage(
                    Component.translatable("belnolin.tome.fully_charged")
                            .withStyle(ChatFormatting.GOLD), true);
        }

        return InteractionResultHolder.success(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        int charge = getCharge(stack);
        
        if (isActivated(stack)) {
            tooltip.add(Component.translatable("belnolin.tome.tooltip.activated")
                    .withStyle(ChatFormatting.GOLD));
            tooltip.add(Component.translatable("belnolin.tome.tooltip.use_to_absorb")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("belnolin.tome.tooltip.charging")
                    .withStyle(ChatFormatting.AQUA));
            // Integer division rounds down: a charge of 75 shows as 7%.
            int chargePercent = (charge * 100) / MAX_CHARGE;
            tooltip.add(Component.literal("Charge: " + chargePercent + "%")
                    .withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("belnolin.tome.tooltip.right_click")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        
        super.appendHoverText(stack, context, tooltip, flag);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Activated tomes always glint; otherwise the base item decides.
        return isActivated(stack) || super.isFoil(stack);
    }

    /**
     * The charge is left unset, so it reads as 0; the false flag keeps the dyed colour out of the
     * tooltip.
     */
    public static ItemStack createTomeOfMind() {
        ItemStack stack = new ItemStack(ModItems.TOME_OF_MIND.get());

        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(MAGICAL_BLUE, false));

        return stack;
    }
}
